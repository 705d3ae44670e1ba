package com.privenex.document.baseframe.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import ui.keyboard.DisplayUtil;

/**
 * Draws the background centred horizontally at a computed width before the text pass. The width is
 * the horizontal padding plus the three insets, but never less than the minimum width.
 */
public class TransformInfoTextView extends TextView {

	public int paddingPx = DisplayUtil.dpToPx(getContext(), 11);
	public int startInset;
	public int centerInset;
	public int endInset;

	public TransformInfoTextView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	@SuppressLint({"NewApi", "WrongCall"})
	@Override
	public void draw( Canvas canvas ) {

		canvas.save();
		// The width is the padding plus the insets. For example, padding 10 + 10 with no insets
		// and a minimum width of 60 gives 60.
		final Drawable background = this.getBackground();
		if( background != null ) {
			int horizontal = startInset + centerInset + endInset;
			int width = getPaddingLeft() + horizontal + getPaddingRight();
			if (width < getMinWidth()){
				width = getMinWidth();
			}
			// Center the background horizontally within the view's bounds
			int xOffset = getWidth() - width >> 1;
			background.setBounds( xOffset, 0, width + xOffset, getBottom() - getTop() );
			background.draw( canvas );
		}
		// The vertical translate done in onDraw is undone by the restore that follows.
		onDraw( canvas );
		canvas.restore();
	}

	@Override
	public void onDraw( Canvas canvas ) {
		// The text layout is shifted down so that it sits vertically centred inside the extended
		// padding. For example, a height of 100 with padding 10 top and 10 bottom leaves 80. A
		// layout 40 tall then gives textTop 20. super.onDraw adds the extended top padding itself,
		// so only textTop is translated here.
		int nLineTop = getLayout().getLineTop( 1 );
		int nLineBaseLine = getLayout().getLineDescent( 1 );
		int nViewportHeight = getHeight();
		int textHeight = nViewportHeight - (getExtendedPaddingTop() + getExtendedPaddingBottom());
		int layoutHeight = getLayout().getHeight();
		int textTop = (textHeight - layoutHeight) >> 1;
		canvas.translate( 0, textTop );

		int width = getRight();
		int height = getLeft();
		getPaint().setColor(getCurrentTextColor());
		super.onDraw( canvas );
	}
	
}
