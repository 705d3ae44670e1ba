package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * Gradient swatch radio button of the fill panel. type 0 is a linear gradient whose direction
 * 1-8 stands for the angles 90, 270, 180, 0, 45, 135, 315 and 225 degrees; other types run from
 * the centre (direction 9). The frame is darker while checked or selected.
 */
public class CommonGradientRadioButton extends RadioButton {

	private static final int[] ANGLES = {0, 90, 270, 180, 0, 45, 135, 315, 225};

	public int type = 0;
	public int direction = 0;
	public int startColor = 0xFFFFFFFF;
	public int endColor = 0xFF000000;

	public CommonGradientRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int startColor, int endColor) {
		this.startColor = startColor;
		this.endColor = endColor;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		float w = getWidth(), h = getHeight();
		Paint paint = new Paint();
		if (type == 0 && direction > 0 && direction < ANGLES.length) {
			double rad = Math.toRadians(ANGLES[direction]);
			float dx = (float) Math.cos(rad) * w / 2, dy = (float) -Math.sin(rad) * h / 2;
			paint.setShader(new LinearGradient(w / 2 - dx, h / 2 - dy, w / 2 + dx, h / 2 + dy, startColor, endColor, Shader.TileMode.CLAMP));
		} else {
			paint.setShader(new RadialGradient(w / 2, h / 2, Math.max(1f, Math.max(w, h) / 2), startColor, endColor, Shader.TileMode.CLAMP));
		}
		canvas.drawRect(0, 0, w, h, paint);

		Paint frame = new Paint();
		frame.setStyle(Paint.Style.STROKE);
		frame.setStrokeWidth(isChecked() || isSelected() || isPressed() ? 3 : 1);
		frame.setARGB(0xFF, 0x3C, 0x3C, 0x3C);
		canvas.drawRect(0, 0, w - 1, h - 1, frame);

		super.draw(canvas);
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}
}
