/*
 * Draws a color swatch behind the normal radio-button drawing. A transparent color draws a bitmap:
 * an image resource chosen by orientation, or else a bitmap from the provider. Any other color
 * draws a solid fill. When highlighted, a nine-patch frame is stretched over the swatch; otherwise
 * a one-pixel outline frames it. Bitmaps decoded in draw are decoded on every call and recycled at
 * its end, and each setter invalidates so the new state is repainted.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RadioButton;

import app.core.office.DrawableIds;
import app.core.ui.ColorBitmapProvider;
import ui.keyboard.DisplayUtil;

public class CommonImageRadioButton extends RadioButton {

	/**
	 * Transparent, the default, selects the bitmap path in draw; any other value is painted as a
	 * solid fill.
	 */
	public int color = Color.TRANSPARENT;
	/**
	 * Decoded for a transparent color in portrait, and also in landscape while altImageResId is
	 * still -1.
	 */
	public int imageResId = -1;
	public int altImageResId = -1;
	/** Frames the swatch in gray instead of dark gray. */
	public boolean grayOutline = false;
	/** A transparent swatch shows the "no line" bitmap instead of the "none" bitmap. */
	public boolean lineType = false;
	/** Owns the bitmaps for transparent swatches without an image. */
	public ColorBitmapProvider bitmapProvider = null;

	public CommonImageRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		int orientation = getResources().getConfiguration().orientation;

		boolean isPortrait = false;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			isPortrait = true;
		}

		int DpToPix = DisplayUtil.dpToPx(getContext(), 1);
		RectF r = new RectF();
		float palette_width = 0;
		float palette_height = 0;

		palette_width = getWidth();
		palette_height = getHeight();

		Bitmap img_palette_color = null;
		// Landscape prefers altImageResId; whichever is decoded here is recycled after super.draw.
		if(color == Color.TRANSPARENT) {
			if( isPortrait ) {
				img_palette_color = BitmapFactory.decodeResource(getResources(), imageResId);
			} else {
				if(altImageResId != -1) {
					img_palette_color = BitmapFactory.decodeResource(getResources(), altImageResId );
				} else {
					img_palette_color = BitmapFactory.decodeResource(getResources(), imageResId );
				}
			}
		}

		// A transparent swatch without an image borrows the provider's none or no-line bitmap.
		Bitmap none_bitmap = null;
		if (color == Color.TRANSPARENT && img_palette_color == null && bitmapProvider != null) {
			none_bitmap = !lineType ? bitmapProvider.getNoneBitmap()
					: isPortrait ? bitmapProvider.getLineNoneBitmap() : bitmapProvider.getLineNoneLandBitmap();
		}

		Bitmap nine_palette = null;

		// Checked, pressed or selected all count as highlighted: the swatch covers the full view
		// and the nine-patch from DrawableIds.color_p is stretched over the same rectangle.
		if(isChecked() || isPressed() || isSelected() ) {
			r.set(0, 0, palette_width - (0 * DpToPix), palette_height - (0 * DpToPix));

			// A transparent color with no decoded image draws nothing here, leaving only the
			// frame, because the provider bitmap is used only in the unhighlighted branch.
			if(color == Color.TRANSPARENT) {
				if(img_palette_color != null) {
					Rect rect = new Rect();
					rect.set(0, 0, img_palette_color.getWidth(), img_palette_color.getHeight());
					canvas.drawBitmap(img_palette_color, rect, r, null);
				}
			} else {
				Paint mPaint = new Paint();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(color);

				r.set(0, 0, palette_width, palette_height);

				canvas.drawRect(r, mPaint);
			}
			nine_palette = BitmapFactory.decodeResource(getResources(), DrawableIds.color_p);
			NinePatch np = new NinePatch(nine_palette,nine_palette.getNinePatchChunk(),"");
			np.draw(canvas, r);
		} else {
			// A transparent color with no image or provider bitmap falls to the fill branch, which draws only the
			// dark frame around an invisible fill.
			if(color == Color.TRANSPARENT && (img_palette_color != null || none_bitmap != null)) {
				r.set(0, 0, palette_width - (0 * DpToPix), palette_height - (0 * DpToPix));

				Bitmap b = img_palette_color != null ? img_palette_color : none_bitmap;
				Rect rect = new Rect();
				rect.set(0, 0, b.getWidth(), b.getHeight());
				canvas.drawBitmap(b, rect, r, null);
			} else {
				Paint mPaint = new Paint();
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(color);

				r.set(0, 0, palette_width, palette_height);
				canvas.drawRect(r, mPaint);

				mPaint.setStyle(Paint.Style.STROKE);
				if (grayOutline)
					mPaint.setARGB(0xFF,0xBF,0xBF,0xBF);
				else
					mPaint.setARGB(0xFF,0x3C,0x3C,0x3C);
				mPaint.setStrokeWidth(1);
				// The edges sit at width-1 and height-1 so the one-pixel stroke stays inside the
				// view; a 40x30 swatch gets its right edge at x=39 and its bottom edge at y=29.
				canvas.drawLine(0, 0, palette_width-1, 0, mPaint);
				canvas.drawLine(palette_width-1, 0, palette_width-1, palette_height-1, mPaint);
				canvas.drawLine(0, palette_height-1, palette_width, palette_height-1, mPaint);
				canvas.drawLine(0, 0, 0, palette_height-1, mPaint);
			}
		}

		// The RadioButton's own drawing runs after the swatch so it paints on top, and the decoded
		// bitmaps are recycled only after it; the provider's bitmap is not recycled here.
		super.draw(canvas);

		if( nine_palette != null ) {
			nine_palette.recycle();
		}
		if( img_palette_color != null ) {
			img_palette_color.recycle();
		}
	}

	/**
	 * draw reads the checked, pressed and selected states directly, so invalidating here repaints
	 * whenever any of them flips.
	 */
	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	public int getColor() {
		return color;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		invalidate();
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	public void setGrayOutline(boolean grayOutline) {
		this.grayOutline = grayOutline;
		invalidate();
	}

	public void setLineType(boolean lineType) {
		this.lineType = lineType;
		invalidate();
	}

	/**
	 * Unlike the other setters this does not invalidate, so callers repaint the button themselves,
	 * as setFragment does.
	 */
	public void setCommonInterface(ColorBitmapProvider provider) {
		this.bitmapProvider = provider;
	}
}
