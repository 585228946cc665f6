/*
 * Draws one page of candidates in a row of cells and turns taps and flings into calls on the
 * CandidateViewListener. layoutPages fills the page tables in the shared PYMethod. showPage,
 * moveActive, candidateAt and onDraw all read those tables, so they hold only after layoutPages
 * has run for the current list. setDecoder must come before any touch, because the gesture
 * callbacks and candidateAt dereference mListener and mPYMethod. Every page change goes through
 * showPage, which tells the ArrowUpdater so the arrows follow the page.
 */
package com.android.ZBIME;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * Shows one page of PYMethod.mCandidatesList. The pages follow the view's width: mPageStart holds
 * the first index of each page and ends with the list size, mCandidateMarginExtra the spare width
 * that each candidate of a page gets.
 */
public class CandidateView extends View {
	PYMethod mPYMethod;
	private CandidateViewListener mListener;
	private ArrowUpdater mArrowUpdater;
	/**
	 * Index into mPageStart: page p covers the candidates from mPageStart[p] up to, but not
	 * including, mPageStart[p + 1].
	 */
	int mCurrentPage = 0;
	int mActiveCandidate = 0;	//Index of the highlighted candidate in the whole list
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mMargin;	//Space on each side of a candidate
	private final GestureDetector mGestureDetector;
	
	public CandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 24sp and 16dp are converted to pixels for this screen's density, so cells scale with the
		// user's font and display settings.
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, metrics));
		mMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// candidateAt gives -1 for a tap to the right of the last cell, and such a tap is
				// ignored.
				int choice = candidateAt(e.getX());
				if (choice >= 0) mListener.onClickChoice(choice);
				return true;
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The dominant axis decides the direction. A drag from (200,20) to (20,20) gives
				// dx = -180 and dy = 0, so it is a left fling.
				float dx = e2.getX() - e1.getX(), dy = e2.getY() - e1.getY();
				if (Math.abs(dx) > Math.abs(dy)) {
					if (dx < 0) mListener.onToLeftGesture(); else mListener.onToRightGesture();
				} else {
					if (dy < 0) mListener.onToTopGesture(); else mListener.onToBottomGesture();
				}
				return true;
			}
		});
	}
	
	public void setDecoder(PYMethod pyMethod, CandidateViewListener listener, ArrowUpdater arrowUpdater) {
		mPYMethod = pyMethod;
		mListener = listener;
		mArrowUpdater = arrowUpdater;
	}
	
	/**
	 * Layout, hit testing and drawing all measure cells with this one formula, so the three always
	 * agree on where each cell lies.
	 */
	private float candidateWidth(String candidate) {
		return mPaint.measureText(candidate) + 2 * mMargin;
	}
	
	//Splits the candidates into pages by the width, at least one candidate a page
	public void layoutPages() {
		List<String> list = mPYMethod.mCandidatesList;
		mPYMethod.mPageStart.clear();
		mPYMethod.mCandidateMarginExtra.clear();
		// Only the width inside the padding is shared out among candidates.
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		int i = 0;
		while (i < list.size()) {
			int start = i;
			// The first candidate is always taken, even when it is wider than the view. This
			// guarantees i advances, so the loop ends and no page is empty.
			float used = candidateWidth(list.get(i++));
			while (i < list.size() && used + candidateWidth(list.get(i)) <= width) {
				used += candidateWidth(list.get(i++));
			}
			mPYMethod.mPageStart.add(start);
			// The leftover width is split evenly over the page. With a width of 400 and 340 used
			// by 3 candidates, each cell gets 20 more. max keeps an oversize lone candidate from
			// getting a negative extra, and i - start is at least 1, so there is never a division
			// by zero.
			mPYMethod.mCandidateMarginExtra.add(Math.max(0, width - used) / (i - start));
		}
		// The closing list size gives the last page its end. An empty list leaves only [0], which
		// onDraw treats as having nothing to draw.
		mPYMethod.mPageStart.add(list.size());
		showPage(0);
	}
	
	public void showPage(int page) {
		mCurrentPage = page;
		// Turning a page always moves the highlight to that page's first candidate.
		mActiveCandidate = mPYMethod.mPageStart.get(page);
		invalidate();
		mArrowUpdater.updateArrowStatus();
	}
	
	public void turnPage(boolean forward) {
		// The page changes only when PYMethod reports a page in that direction; otherwise the call
		// does nothing.
		if (forward ? mPYMethod.pageForwardable(mCurrentPage) : mPYMethod.pageBackwardable(mCurrentPage)) {
			showPage(mCurrentPage + (forward ? 1 : -1));
		}
	}
	
	//Moves the highlight by one, onto the next or previous page where needed
	public void moveActive(int step) {
		int active = mActiveCandidate + step;
		if (active < 0 || active >= mPYMethod.mCandidatesList.size()) return;
		// Leaving the page by one step means the neighbouring page in the same direction. showPage
		// resets the highlight, so the line below sets it afterwards. From index 9, the first of
		// page 1, a step of -1 gives 8: page 0 is shown and 8, its last candidate, is highlighted.
		// This relies on step being 1 or -1.
		if (active < mPYMethod.mPageStart.get(mCurrentPage) || active >= mPYMethod.mPageStart.get(mCurrentPage + 1)) {
			showPage(mCurrentPage + step);
		}
		mActiveCandidate = active;
		invalidate();
	}
	
	private int candidateAt(float x) {
		float left = getPaddingLeft();
		// Walks the cells from the left with the same widths onDraw uses and returns the first
		// cell whose right edge lies past x. An x inside the left padding therefore selects the
		// first cell.
		for (int i = mPYMethod.mPageStart.get(mCurrentPage); i < mPYMethod.mPageStart.get(mCurrentPage + 1); i++) {
			left += candidateWidth(mPYMethod.mCandidatesList.get(i)) + mPYMethod.mCandidateMarginExtra.get(mCurrentPage);
			if (x < left) return i;
		}
		return -1;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one line of text plus the margin above and below, plus padding. The width
		// is whatever the parent offers.
		int height = (int) (mPaint.getFontSpacing() + 2 * mMargin) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Pages depend on the width, so a resize lays them out again and returns to page 0. Before
		// setDecoder there is nothing to lay out.
		if (mPYMethod != null) layoutPages();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Draws nothing before setDecoder, or while the page tables have no end for mCurrentPage.
		if (mPYMethod == null || mPYMethod.mPageStart.size() <= mCurrentPage + 1) return;
		float left = getPaddingLeft();
		// ascent is negative, so this baseline places the middle of the text box at half the
		// view's height.
		float baseline = (getHeight() - mPaint.ascent() - mPaint.descent()) / 2;
		for (int i = mPYMethod.mPageStart.get(mCurrentPage); i < mPYMethod.mPageStart.get(mCurrentPage + 1); i++) {
			String candidate = mPYMethod.mCandidatesList.get(i);
			float width = candidateWidth(candidate) + mPYMethod.mCandidateMarginExtra.get(mCurrentPage);
			if (i == mActiveCandidate) {
				mPaint.setColor(Color.rgb(0x33, 0x66, 0xcc));
				canvas.drawRect(left, 0, left + width, getHeight(), mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(Color.BLACK);
			}
			// Text is centred in the whole cell, including the page's extra width.
			canvas.drawText(candidate, left + (width - mPaint.measureText(candidate)) / 2, baseline, mPaint);
			left += width;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the gesture detector, so only taps and flings have an effect.
		return mGestureDetector.onTouchEvent(event);
	}
}
