/*
 * A replacement span that draws its text at a fixed pixel size in fake bold, centered vertically
 * in the line. A size of -1 keeps the surrounding paint's size and weight.
 */
package com.bralazo.wonderland.lib.share.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class SizedBoldSpan extends ReplacementSpan {
	private int fontSize = -1;

	public SizedBoldSpan(int size) {
		super();
		this.fontSize = size;
	}

	private TextPaint createTextPaint(Paint paint) {
		TextPaint textPaint = new TextPaint(paint);
		if (fontSize != -1) {
			textPaint.setTextSize(fontSize);
			textPaint.setFakeBoldText(true);
		}

		return textPaint;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {

		TextPaint textPaint = createTextPaint(paint);

		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// Moves the baseline so the glyph midpoint meets the line midpoint, (top + bottom) / 2.
		y -= (fm.ascent + y + y + fm.descent) / 2 - (top + bottom) / 2;

		canvas.drawText(text, start, end, x, y, textPaint);
	}


	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {

		TextPaint textPaint = createTextPaint(paint);

		return (int) textPaint.measureText(text, start, end);
	}
}
