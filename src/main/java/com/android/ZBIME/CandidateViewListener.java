/*
 * Callbacks a candidate view fires: the id of a chosen candidate, and a swipe in one of four
 * directions.
 */
package com.android.ZBIME;

//UI operation response interface of the candidate view
public interface CandidateViewListener {
	public void onClickChoice(int choiceId);
    public void onToLeftGesture();
    public void onToRightGesture();
    public void onToTopGesture();
    public void onToBottomGesture();
}
