/*
 * Shows a horizontal row of ScrollNumberView children, one for each character of the string. Both
 * update paths first call adjustChildCount, which adds or removes children at the front until the
 * count equals the string length. Each path then walks the children by index. updateDigits sets
 * the characters directly. animateNumber compares the old value with the new one to choose a
 * scroll direction, then animateDigits scrolls or sets each digit. getTextString rebuilds the
 * current value from the children's digit text. scrollOrientation is shared state: only
 * animateNumber sets it, and both walks pass it to every child.
 */
package com.norvarel.cydarex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.utils.NumberUtils;

public class MultiScrollNumberView extends LinearLayout {

	private int textSize = 30;
	private int textColor = Color.GRAY;
	private Interpolator interpolator = new BounceInterpolator();
	/**
	 * Null until animateNumber first runs; updateDigits passes on whatever value was set last.
	 */
	ScrollNumberView.ScollrOrientation scrollOrientation;
	Boolean hasChanged = false;

	public MultiScrollNumberView(Context context) {
		this(context, null);
	}

	public MultiScrollNumberView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiScrollNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MultiScrollNumber);
		// The color falls back to R.color.black. The size is read as a pixel dimension and falls
		// back to 30.
		textColor = arr.getInteger(R.styleable.MultiScrollNumber_number_color, context.getResources().getColor(R.color.black));
		textSize = (int) arr.getDimension(R.styleable.MultiScrollNumber_number_size, textSize);
		arr.recycle();

		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setText(String text) {
		setTextWithPadding(text, 0);
	}

	public void setTextWithPadding(String text, int paddingLeft) {
		adjustChildCount(text, paddingLeft);
		updateDigits(text);
	}

	public void setNumber(String text) {
		animateNumber(text, 3);
	}

	public void animateNumber(String text, int paddingLeft) {
		long newValue = NumberUtils.parseLong(text);
		// The old value is made from the digits currently shown. Example: showing "09" with new
		// text "12" gives 9 < 12, so the orientation is bottom; equal or smaller values give top.
		long oldValue = Long.valueOf(getTextString());
		if (oldValue < newValue) {
			scrollOrientation = ScrollNumberView.ScollrOrientation.bottom;
		} else {
			scrollOrientation = ScrollNumberView.ScollrOrientation.top;
		}
		// The children are adjusted before the loop so that child i lines up with text.charAt(i).
		adjustChildCount(text, paddingLeft);
		animateDigits(text);
	}



	private void animateDigits(String text) {
		hasChanged = false;
		try {
			for (int i = 0; i < getChildCount(); i++) {

				if (getChildAt(i) instanceof ScrollNumberView) {
					String mContent = String.valueOf(text.charAt(i));

					ScrollNumberView mCoolView = (ScrollNumberView) getChildAt(i);
					mCoolView.setScrolltype(scrollOrientation);

					if (NumberUtils.isNumber(mContent)) {

						// Once a digit differs, hasChanged stays true for the rest of the loop.
						// Example: showing "128" with new text "138". At index 0 the 1 is
						// unchanged, so setNumber(1). At index 1 the digit differs, so hasChanged
						// becomes true and setNumber(3) runs. At index 2 the 8 is unchanged after
						// a change, so startScroll(2) runs.
						if (!mContent.equals(mCoolView.getmText())) {
							hasChanged = true;
						}

						if (hasChanged && mContent.equals(mCoolView.getmText())) {
							mCoolView.startScroll(i);
						} else {
							mCoolView.setNumber(Integer.parseInt(mContent));
						}
					} else {
						// Non-digit characters such as separators are set as plain text.
						mCoolView.setText(mContent);
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void updateDigits(String text) {
		hasChanged = false;
		try {
			for (int i = 0; i < getChildCount(); i++) {

				if (getChildAt(i) instanceof ScrollNumberView) {
					String mContent = String.valueOf(text.charAt(i));

					ScrollNumberView mCoolView = (ScrollNumberView) getChildAt(i);
					mCoolView.setScrolltype(scrollOrientation);

					if (NumberUtils.isNumber(mContent)) {

						if (!mContent.equals(mCoolView.getmText())) {
							hasChanged = true;
						}

						// Only digits that differ from the shown text are rewritten, and this path
						// calls setText(int) rather than setNumber.
						if (!mContent.equals(mCoolView.getmText())) {
							mCoolView.setText(Integer.parseInt(mContent));
						}
					} else {
						mCoolView.setText(mContent);
					}

				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void adjustChildCount(String s, int paddingLeft) {
		int childCount = getChildCount();
		String nuberPerLength = s;

		// Example: 2 children and "1234". The loop runs twice and inserts each new view at index
		// 0; the view from i=0 also gets setText(1). The position set on each view is the loop
		// index, not its final child index.
		if (nuberPerLength.length() > childCount) {

			for (int i = 0; i < nuberPerLength.length() - childCount; i++) {
				ScrollNumberView numberView = new ScrollNumberView(getContext());
				numberView.setTextSize(textSize);
				numberView.setTextColor(textColor);
				numberView.setInterpolator(interpolator);
				numberView.setPadding(paddingLeft, 0, 0, 0);
				numberView.setPosition(i);

				if (i == 0) {
					numberView.setText(1);
				}
				// new digits are inserted at the front
				addView(numberView, 0);
			}

		} else if (nuberPerLength.length() < childCount) {

			// Extra children are removed from the front, so the rightmost digits keep their views.
			for (int i = 0; i < childCount - nuberPerLength.length(); i++) {
				removeViewAt(0);
			}

		}
	}

	public void setTextColor(int textColor_) {
		// The stored color is also used for views that adjustChildCount creates later, as well as
		// being applied to the current children.
		textColor = textColor_;
		for (int i = 0; i < getChildCount(); i++) {
			((ScrollNumberView) getChildAt(i)).setTextColor(textColor);
		}
	}

	public void setTextSize(int textSize_) {
		textSize = textSize_;
		for (int i = 0; i < getChildCount(); i++) {
			((ScrollNumberView) getChildAt(i)).setTextSize(textSize);
		}
	}

	public String getTextString() {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < getChildCount(); i++) {
			String number = ((ScrollNumberView) getChildAt(i)).getmText();
			// Non-digit children are skipped. An empty result gives "0", so Long.valueOf in
			// animateNumber receives a number string even when the row shows no digits.
			if (NumberUtils.isNumber(number)) {
				builder.append(number);
			}
		}
		return TextUtils.isEmpty(builder.toString()) ? "0" : builder.toString();
	}

}
