/*
 * A replacement span that draws its text at a fixed pixel size, centered vertically in the line; a
 * size of -1 keeps the surrounding text size.
 */
package com.bralazo.wonderland.lib.share.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class SizedTextSpan extends ReplacementSpan {
	private int textSize = -1;

	public SizedTextSpan(int size) {
		super();
		this.textSize = size;
	}

	private TextPaint createTextPaint(Paint paint) {
		TextPaint textPaint = new TextPaint(paint);
		if (textSize != -1)
			textPaint.setTextSize(textSize);

		return textPaint;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {

		TextPaint textPaint = createTextPaint(paint);

		Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
		// For top 0, bottom 40, baseline 30, ascent -20 and descent 5: 45 / 2 is 22, minus 20 is
		// 2, so the baseline moves to 28 and the glyph midpoint sits near 20.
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
