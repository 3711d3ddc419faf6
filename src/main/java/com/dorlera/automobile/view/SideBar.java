/*
 * Draws a vertical letter index showing only the letters marked in letterFlags, spread evenly over
 * its height, and turns a touch position into one of those letters. Touching or dragging reports
 * each newly reached letter to the listener and shows it in an optional overlay TextView. Lifting
 * the finger hides the overlay and clears the highlight.
 */
package com.dorlera.automobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorlera.automobile.common.util.CommonUtil;

public class SideBar extends View {

	public static final String[] LETTERS = {  
			"A",  
			"B",  
			"C",  
			"D",  
			"E",  
			"F",  
			"G",  
			"H",  
			"I",  
			"J",  
			"K",  
			"L",  
			"M",  
			"N",  
			"O",  
			"P",  
			"Q",  
			"R",  
			"S",  
			"T",  
			"U",  
			"V",  
			"W",  
			"X",  
			"Y",  
			"Z",
			"#",
	};
	/**
	 * 1 marks the LETTERS entry at the same index as visible and 0 hides it; getLetterCount sums
	 * these, so only 0 or 1 belong here.
	 */
	public int[] letterFlags = new int[28];
	
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView textView;
	/**
	 * LETTERS index of the highlighted letter, or -1 for none.
	 */
	private int selectedIndex = -1;
	private Paint paint = new Paint();
	// 列表条目字体大小
	private int textSize = 16;

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetter(String letter);
	}

	public SideBar(Context context) {
		super(context);
		adjustTextSize(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		adjustTextSize(context);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		adjustTextSize(context);
	}
	
	/**
	 * Maps the nth visible letter to its LETTERS index. With A, C and F marked, position 1 returns
	 * 2 (C). A position past the last visible letter returns -1.
	 */
	private int indexForPosition(int position){
		int index = 0;
		int p = 0;
		for (int flag: letterFlags){
			if (flag == 1){
				if (p == position){
					return index;
				}
				p++;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Screens 480px wide or narrower get 12dp text instead of 16dp.
	 */
	private void adjustTextSize(Context context) {
		if (CommonUtil.getScreenWidth(context) <= 480) {
			textSize = 12;
		}
	}

	private int getLetterCount(){
		int n = 0;
		for (int flag: letterFlags){
			n += flag;
		}
		return n;
	}
	
	public void  clearLetters(){
		for (int i = 0; i < letterFlags.length; ++i){
			letterFlags[i] = 0;
		}
		invalidate();
	}
	
	public void resetLetters() { clearLetters(); }

	public void addLetter(String letter) { markLetter(letter); }

	/**
	 * Maps the first character, upper-cased, to its offset from 'A'; exactly "#" maps to 26, just
	 * after 'Z'. The letter must be non-empty and start with A to Z, unless it is "#".
	 */
	public void markLetter(String letter){
		int code = letter.toUpperCase().toCharArray()[0];
		if ("#".equals(letter)){
			code = 'Z' + 1;
		}
		letterFlags[code-'A'] = 1;
		
		invalidate();
	}

	/**
	 * Consumes every touch itself. Example: with a 600px height, 10 visible letters and y = 130,
	 * pos is 2, the third visible letter; positions past the last visible letter give -1 and are
	 * ignored.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		final float y = event.getY();
		final int oldIdx = selectedIndex;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		final int pos = (int) (y / getHeight()*getLetterCount());
		final int idx = indexForPosition(pos);

		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				setBackgroundColor(getResources().getColor(android.R.color.transparent));
				selectedIndex = -1;
				invalidate();
				if (textView != null) {
					textView.setVisibility(View.INVISIBLE);
				}
				break;

			default:
				setBackgroundColor(getResources().getColor(android.R.color.transparent));
				// Fires only when the letter changes, so dragging within one letter's band reports
				// that letter once.
				if (oldIdx != idx && idx >= 0 && idx < LETTERS.length) {
					if (listener != null) {
						listener.onTouchingLetter(LETTERS[idx]);
					}
					if (textView != null) {
						textView.setText(LETTERS[idx]);
						textView.setVisibility(View.VISIBLE);
					}
					selectedIndex = idx;
					invalidate();
				}
				break;
		}
		return true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = getLetterCount();
		if (n == 0){
			return;
		}
		int height = getHeight();
		int width = getWidth();
		// Uses integer division, so 550px and 27 letters give 20px bands and leave 10px unused at
		// the bottom.
		float singleHeight = height / n;
		if (CommonUtil.getScreenWidth(getContext()) <= 480) {
			singleHeight += 0.6f;
		}
		// l counts only drawn letters, so hidden letters leave no gap.
		int l = 0;
		for (int i = 0; i < LETTERS.length; i++){
			if (letterFlags[i] != 1){
				continue;
			}
			paint.setColor(Color.rgb(33, 65, 98));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(CommonUtil.dip2px(getContext(), textSize));

			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#333333"));
				paint.setFakeBoldText(true);
			}

			// Centres the text horizontally; the vertical offset uses half the measured text width
			// in place of half its height.
			float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
			float yPos = singleHeight * l + singleHeight / 2 + paint.measureText(LETTERS[i]) / 2;
			canvas.drawText(LETTERS[i], xPos, yPos, paint);
			// Resetting after each letter stops the highlight colour and fake bold from carrying
			// over to the next one, which is why every setting is reapplied at the top of the
			// loop.
			paint.reset();
			
			l++;
		}
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}
