/*
 * Connects the two arrow buttons to the CandidateView: a click turns the view's page. As the
 * view's ArrowUpdater, it enables each arrow only while PYMethod reports a page in that direction.
 * The child views are looked up once inflation ends, and updateArrowStatus also needs the view's
 * setDecoder to have run.
 */
package com.android.ZBIME;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The candidate window: a left arrow, the CandidateView and a right arrow that turn its pages.
 */
public class CandidatesContainer extends LinearLayout implements ArrowUpdater, View.OnClickListener {
	private Button mLeftArrow;
	private Button mRightArrow;
	CandidateView mCandidateView;
	
	public CandidatesContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The ids must exist in the inflated layout; otherwise the casts or the listener setup
		// fail here.
		mLeftArrow = (Button) findViewById(R.id.arrow_left);
		mRightArrow = (Button) findViewById(R.id.arrow_right);
		mCandidateView = (CandidateView) findViewById(R.id.candidate_view);
		mLeftArrow.setOnClickListener(this);
		mRightArrow.setOnClickListener(this);
	}
	
	public void updateArrowStatus() {
		int page = mCandidateView.mCurrentPage;
		mLeftArrow.setEnabled(mCandidateView.mPYMethod.pageBackwardable(page));
		mRightArrow.setEnabled(mCandidateView.mPYMethod.pageForwardable(page));
	}
	
	public void onClick(View v) {
		// Any click other than the right arrow turns backward.
		mCandidateView.turnPage(v == mRightArrow);
	}
}
