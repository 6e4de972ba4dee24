/*
 * Wraps a MultiScrollNumberView and a QkRelativeLayout background, both inflated from
 * scroll_group_layout. The constructor reads the colors, gradient orientation and default left
 * paddings from XML before it calls setupViews, which needs fillBackground and both colors. Each
 * setter passes the text to the inner view, using either the caller's padding or the attribute
 * default. It then adds a one-shot layout listener that copies the number view's new width onto
 * the background, so the background stays as wide as the digits now shown.
 */
package com.norvarel.cydarex.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.view.baseView.QkRelativeLayout;

public class MultiScrollNumberLayout extends RelativeLayout {
	
	private MultiScrollNumberView scrollNumberView;
	private QkRelativeLayout backgroundLayout;
	
	private boolean fillBackground;
	private int backgroundStart;
	private int backgroundEnd;
	private int backgroundOrientation;
	private int textPaddingLeft;
	private int numberPaddingLeft;
	
	public MultiScrollNumberLayout(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MultiScrollNumberLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiScrollNumberLayout);
		fillBackground = typedArray.getBoolean(R.styleable.MultiScrollNumberLayout_fill_background, true);
		// Both colors have the same default, so the gradient is one solid color unless at least
		// one color is set in XML.
		backgroundStart = typedArray.getColor(R.styleable.MultiScrollNumberLayout_background_start, Color.parseColor("#FFFFE60F"));
		backgroundEnd = typedArray.getColor(R.styleable.MultiScrollNumberLayout_background_end, Color.parseColor("#FFFFE60F"));
		backgroundOrientation = typedArray.getInt(R.styleable.MultiScrollNumberLayout_background_orientation, 1);
		// Paddings are read with getInt, so they are plain integers rather than resolved
		// dimensions; text padding defaults to 0 and number padding to 3.
		textPaddingLeft = typedArray.getInt(R.styleable.MultiScrollNumberLayout_text_paddingLeft, 0);
		numberPaddingLeft = typedArray.getInt(R.styleable.MultiScrollNumberLayout_number_paddingLeft, 3);

		setupViews();
	}
	
	private void setupViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.scroll_group_layout, this);
		scrollNumberView = findViewById(R.id.multi_scroll_number);
		backgroundLayout = findViewById(R.id.rl_bg);
		// The gradient is applied only when fill_background is true and the API level is above 19;
		// otherwise the background keeps its inflated appearance.
		if (fillBackground && Build.VERSION.SDK_INT > 19) {
			backgroundLayout.getHelper().setColors(backgroundStart, backgroundEnd).setOrientation(backgroundOrientation).refresh();
		}
	}

	public void setNumber(String text) {
		setNumberWithPadding(text, numberPaddingLeft);
	}

	public void setNumberWithPadding(String text, int paddingLeft) {
		// findViewById returns null if the inflated layout has no view with that id; in that case
		// the call does nothing.
		if (scrollNumberView != null) {
			scrollNumberView.animateNumber(text, paddingLeft);
			adjustLayoutWidth();
		}
	}

	public void setText(String text) {
		setTextWithPadding(text, textPaddingLeft);
	}

	public void setTextWithPadding(String text, int paddingLeft) {
		if (scrollNumberView != null) {
			scrollNumberView.setTextWithPadding(text, paddingLeft);
			adjustLayoutWidth();
		}
	}

	// Match the background width to the number view once it has been laid out
	private void adjustLayoutWidth() {
		// The params object is fetched now and changed later inside the listener; it is the same
		// object that is set back on the background.
		final ViewGroup.LayoutParams params = backgroundLayout.getLayoutParams();
		scrollNumberView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes it fire only once; each setter call registers
				// a fresh one.
				scrollNumberView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Read after the layout pass, when getWidth reflects any children that
				// adjustChildCount added or removed.
				params.width = scrollNumberView.getWidth();
				backgroundLayout.setLayoutParams(params);
			}
		});
	}

}
