/*
 * Lays out the text of an IQWrapText into at most six pooled lines, ellipsizing the last allowed
 * line, and places an optional square end icon after the text. measure() splits the text with
 * fitText and derives contentWidth and totalHeight. layout() turns the view's gravity into a
 * position for each line and bounds for the icon. draw() paints the icon and then the lines with
 * the shared TextPaint. Calls must come in that order, since layout reads what measure wrote and
 * draw reads what layout wrote.
 */
package com.bralazo.wonderland.lib.share.ui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bralazo.wonderland.lib.share.R;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 处理IQWrapText文字及图标布局
 */

public class WrapTextLayout {

    /**
     * 支持多行
     */
    private List<TextLine> lines = new ArrayList<>(6);
    private IQWrapText textView;
    private float lineSpace; //多行间距
    private Drawable endIcon; //文字后跟的图标
    /**
     * Written by updateTotalHeight; layout uses it to centre or bottom-align the block of lines.
     */
    public float totalHeight; //所有文字占的总高度
    public float contentWidth; //所有文字占的最宽宽度
    private TextPaint paint;
    private int maxLines; //最大行数
    /**
     * Number of lines filled by the last layoutLines; 0 when the text is empty, the width or
     * maxLines is not positive, or no character fits.
     */
    private int lineCount; //实际行数
    private int maxWidth;

    /**
     * Attribute code that applyEllipsize maps to a TruncateAt mode; 3 means END.
     */
    private int ellipsizeMode = 3;

    /**
     * Finds the longest prefix of text whose measured width fits totalWidth and writes its length,
     * width and number of measureText calls into mr. It starts from totalWidth / textSize
     * characters, capped at the text length, then grows one character at a time while the prefix
     * fits, or shrinks while it does not, and stops at the first change of direction. Example:
     * width 100 and text size 20 give 5; if 5 characters measure 90 it tries 6, which measures
     * 108, so it steps back to 5 with width 90 after two measures. On empty text or a width of 0
     * or less, mr is not written.
     */
    public static void fitText(String text, int totalWidth, Paint paint, TextLine.MeasureResult mr) {
        if (!TextUtils.isEmpty(text) && totalWidth > 0) {
            int len = text.length();
            int adjust = (int)((float)totalWidth / paint.getTextSize());
            boolean grown = false;
            boolean shrunk = false;
            int iterations = 0;
            float width = 0;

            adjust = len <= adjust ? len : adjust;

            //先估算字数，再逐个增减，直到刚好放得下
            while (!grown || !shrunk) {
                float measured = paint.measureText(text, 0, adjust);
                ++iterations;
                // The prefix fits: keep growing unless the search has already shrunk or the whole
                // text is used, in which case this count is the answer.
                if (measured <= (float)totalWidth) {
                    if (!shrunk) {
                        if (adjust + 1 <= len) {
                            ++adjust;
                            width = measured;
                            grown = true;
                            continue;
                        }
                    }

                    width = measured;
                } else {
                    // Too wide before any growth: drop a character and measure again. Once the
                    // search has grown, the previous count was the last that fit, and width still
                    // holds its measurement.
                    if (!grown) {
                        --adjust;
                        shrunk = true;
                        continue;
                    }

                    --adjust;
                }
                break;
            }

            mr.charCount = adjust;
            mr.textWidth = width;
            mr.iterations = iterations;
        }
    }

    public WrapTextLayout(IQWrapText textView, TextPaint paint) {
        this.textView = textView;
        this.paint = paint;

        // Fills the pool with six lines up front; layoutLines reuses them, so a layout never has
        // more than six lines whatever maxLines says.
        for(int i = 0; i < 6; ++i) {
            this.lines.add(new TextLine(this.paint));
        }

    }

    public float getTotalHeight() {
        return this.totalHeight;
    }

    /**
     * Also used as both the width and the height of the end icon.
     */
    public float getLineHeight() {
        return this.paint.descent() - this.paint.ascent();
    }

    public float getContentWidth() {
        return this.contentWidth;
    }

    public int getMaxLines() {
        return this.maxLines;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public Drawable getEndIcon() {
        return this.endIcon;
    }

    /**
     * Stops an animation, recycles a GIF and clears the callback, so the old icon no longer
     * invalidates the view.
     */
    private void releaseDrawable(Drawable who) {
        if (who != null) {
            if (who instanceof Animatable) {
                ((Animatable)who).stop();
            }

            if (who instanceof GifDrawable) {
                ((GifDrawable)who).recycle();
            }

            if (who.getCallback() != null) {
                who.setCallback(null);
            }

        }
    }

    /**
     * Recycles pooled lines from the first, stopping at the first line whose isEnd() is true.
     */
    private void recycleLines() {
        for(int i = 0; i < this.lines.size(); ++i) {
            TextLine line = this.lines.get(i);
            if (line.isEnd()) {
                break;
            }

            line.recycle();
        }

    }

    /**
     * Gives each pooled line in turn the longest prefix of the remaining text that fits the width.
     * It stops when the text runs out, when maxLine is reached or when the pool is used up. The
     * last allowed line is ellipsized with the view's mode; with an end icon, it is shortened to
     * leave one line height free.
     */
    private void layoutLines(String text, int visiableWidth, int maxLine) { //计算每行文字的长度，进一步设置每行文字真正内容，处理Icon占位
        this.recycleLines();
        this.lineCount = 0;
        if (!TextUtils.isEmpty(text) && visiableWidth > 0 && maxLine > 0) {
            int lineIdx = 0;
            boolean enableNextLine = true;

            do {
                TextLine line = this.lines.get(lineIdx);
                TextLine.MeasureResult mr = TextLine.MeasureResult.obtain();
                fitText(text, visiableWidth, this.paint, mr);

                if (mr.charCount >= text.length()) { //此行可以显示文字字长，替换line的字串
                    line.text = text;
                    line.width = mr.textWidth;
                    line.ellipsize = null; //无需处理尾巴
                    enableNextLine = false;
                    if (this.endIcon != null) { //如果有Icon需要处理尾巴
                        float iconWidth = this.getLineHeight();
                        // Only on the last allowed line is the text cut for the icon. On an
                        // earlier line the text stays whole, and layout moves the icon to a row
                        // below.
                        if (mr.textWidth + iconWidth > (float)visiableWidth && lineIdx + 1 >= maxLine) {
                            line.ellipsize = this.textView.getEllipsize();
                            line.text = (String)TextUtils.ellipsize(text, this.paint, (float)visiableWidth - iconWidth, line.ellipsize);
                            line.width = this.paint.measureText(line.text); //重新计算字长
                        }
                    }
                } else if (mr.charCount <= 0) { //一行都无法显示
                    break;
                } else if (lineIdx + 1 < maxLine) { //显示一部分
                    line.text = text.substring(0, mr.charCount);
                    line.ellipsize = null;
                    line.width = mr.textWidth;
                    text = text.substring(mr.charCount);//下次循环的剩余文字
                    enableNextLine = true;
                } else { //已经到最后一行
                    line.ellipsize = this.textView.getEllipsize(); //用省略号替换line.text的尾巴
                    line.text = (String)TextUtils.ellipsize(text, this.paint, (float)visiableWidth, line.ellipsize);
                    // The width is set to the full line rather than measured from the ellipsized
                    // text.
                    line.width = (float)visiableWidth;
                    enableNextLine = false;
                    if (this.endIcon != null) { //如果有Icon需要处理尾巴
                        float iconWidth = this.getLineHeight();
                        // Ellipsizes again from the full remaining text, this time reserving one
                        // line height for the icon.
                        line.text = (String)TextUtils.ellipsize(text, this.paint, (float)visiableWidth - iconWidth, line.ellipsize);
                        line.width = this.paint.measureText(line.text);
                    }
                }

                ++lineIdx;
            } while(enableNextLine && lineIdx < this.lines.size() && lineIdx < maxLine);

            // Capped at six by the pool even when maxLine is larger.
            this.lineCount = lineIdx;
        }
    }

    /**
     * Makes the view the drawable's callback so its invalidations redraw the view; an
     * AnimationDrawable is started here.
     */
    private void attachDrawable(Drawable who) {
        if (who != null) {
            who.setCallback(this.textView);
            if (who instanceof AnimationDrawable) {
                ((AnimationDrawable)who).start();
            }

        }
    }

    /**
     * n lines take n line heights plus n-1 gaps. For example, 3 lines of height 30 with spacing 10
     * give 90 + 20 = 110, and 0 lines give 0.
     */
    public void updateTotalHeight() {
        float lineHeight = this.getLineHeight();
        this.totalHeight = (float)this.lineCount <= 1 ? (float)this.lineCount * lineHeight : (float)this.lineCount * lineHeight + (float)(this.lineCount - 1) * this.lineSpace;
    }

    /**
     * Takes the widest line. A marquee line, or a single ellipsized line with an end icon, claims
     * the full maxContentWidth instead.
     */
    public void updateContentWidth(int maxContentWidth) {
        float contentWidth = 0;

        for(int i = 0; i < this.lineCount; ++i) {
            TextLine line = this.lines.get(i);
            if (line.isEnd()) {
                break;
            }

            if (line.ellipsize == TextUtils.TruncateAt.MARQUEE) {
                contentWidth = (float)maxContentWidth;
                break;
            }

            contentWidth = Math.max(contentWidth, line.width);
        }

        if (this.endIcon != null && this.lineCount == 1 && this.lines.get(0).ellipsize != null) {   //只有一行，且只显示了部分文字，则contentWidth=maxContentWidth
            this.contentWidth = (float)maxContentWidth;
        } else {
            this.contentWidth = contentWidth;
        }

    }

    /**
     * Reads the icon, max lines (defaulting to the view's own), line spacing, ellipsize code
     * (default 3, END) and maxWidth from the IQWrapText attributes. It then applies the ellipsize
     * mode to the view and attaches the icon before recycling the TypedArray.
     */
    public void init(Context context, AttributeSet attrs, int defStyleAttr) { //从xml中获取数据
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IQWrapText, defStyleAttr, 0);
        this.endIcon = a.getDrawable(R.styleable.IQWrapText_iqui_textEndIcon);
        this.maxLines = a.getInt(R.styleable.IQWrapText_iqui_maxLines, this.textView.getMaxLines());
        this.lineSpace = a.getDimension(R.styleable.IQWrapText_iqui_lineSpace, 0.0F);
        this.ellipsizeMode = a.getInt(R.styleable.IQWrapText_iqui_ellipsize, 3);
        this.maxWidth = a.getInt(R.styleable.IQWrapText_iqui_maxWidth, 0);
        this.applyEllipsize(this.ellipsizeMode);
        this.attachDrawable(this.endIcon);
        a.recycle();
    }

    /**
     * The setters do not re-measure, so this must run again before layout after a change to text,
     * width, max lines, spacing or icon.
     */
    public void measure(int visibleWidth) {
        this.layoutLines(this.textView.getText().toString(), visibleWidth, this.maxLines);
        this.updateContentWidth(visibleWidth);
        this.updateTotalHeight();
    }

    /**
     * The icon is drawn first, at the bounds set by layout, and the lines are drawn over it.
     */
    public void draw(Canvas canvas) {
        if (this.endIcon != null) {
            this.endIcon.draw(canvas);
        }

        for(int i = 0; i < this.lineCount; ++i) {
            TextLine line = this.lines.get(i);
            if (line.isEnd()) {
                break;
            }

            line.drawText(canvas, this.paint);
        }

    }

    /**
     * Positions each line from the view's gravity, and sets the shared paint's alignment to match
     * the horizontal anchor. Each line sits lineHeight + lineSpace below the previous one, and
     * subtracting the negative ascent turns a line's top into its baseline.
     */
    public void layout(int left, int top, int right, int bottom) {
        float ascent = this.paint.ascent();
        float lineHeight = this.paint.descent() - ascent;
        float lineSpace = this.lineSpace;
        float totalHeight = this.totalHeight;
        int height = bottom - top;
        int width = right - left;
        int gravity = this.textView.getGravity();
        // Masks 7 and 112 take the horizontal and vertical parts of Android Gravity: 1 centre, 5
        // right, 16 centre, 80 bottom, 48 top. Other values fall back to left or top.
        int horizontalGravity = gravity & 7; //对齐模式
        int verticalGravity = gravity & 112;

        for(int i = 0; i < this.lineCount; ++i) {
            TextLine line = this.lines.get(i);
            if (line.isEnd()) {
                break;
            }

            switch(horizontalGravity) {
            case 1:
                line.x = (left + right) / 2;
                this.paint.setTextAlign(Paint.Align.CENTER);
                break;
            case 5:
                line.x = (float)right;
                this.paint.setTextAlign(Paint.Align.RIGHT);
                break;
            case 2:
            case 3:
            case 4:
            default:
                line.x = (float)left;
                this.paint.setTextAlign(Paint.Align.LEFT);
            }

            switch(verticalGravity) {
            case 16:
                line.y = (float)top + ((float)height - totalHeight) / 2.0F + (lineHeight + lineSpace) * (float)i;
                break;
            case 80:
                line.y = (float)bottom - totalHeight + (lineHeight + lineSpace) * (float)i;
                break;
            case 48:
            default:
                line.y = (float)top + (lineHeight + lineSpace) * (float)i;
            }

            line.y -= ascent;
            // Only the last line carries the icon. The icon follows the text when text width plus
            // one line height fits the box; otherwise it goes on a row below.
            if (i == this.lineCount - 1 && this.endIcon != null) {
                float textWidth = line.width;
                int ix = 0;
                int iy = 0;
                if (lineHeight + textWidth <= (float)width) { //图标放在最后一行文字后面
                    switch(horizontalGravity) {
                    // Shifts the text left by half an icon so text and icon are centred together;
                    // ix is then the right end of the text. If the icon would pass the right edge,
                    // it is pinned there and the text is re-centred in the remaining width.
                    case 1:
                        line.x -= lineHeight / 2.0F;
                        ix = (int)(line.x + textWidth / 2.0F);
                        if ((float)ix + lineHeight > (float)right) {
                            line.x = ((float)left + ((float)right - lineHeight)) / 2.0F;
                            ix = (int)((float)right - lineHeight);
                        }
                        break;
                    case 5:
                        // Right-aligned text ends one icon width before the right edge, where the
                        // icon sits.
                        line.x -= lineHeight;
                        ix = (int)((float)right - lineHeight);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    default:
                        ix = (int)(line.x + textWidth);
                    }

                    // The icon top is one line height above the baseline, moved 4 pixels down.
                    iy = (int)(line.y - lineHeight + 4.0F);
                } else { //放不下时图标放到下一行
                    switch(horizontalGravity) {
                    case 1:
                        ix = (int)((float)(left + right) - lineHeight) / 2;
                        break;
                    case 5:
                        ix = (int)((float)right - lineHeight);
                        break;
                    case 2:
                    case 3:
                    case 4:
                    default:
                        ix = left;
                    }

                    // On the row below, the icon top is the last baseline plus the line spacing,
                    // moved 4 pixels down.
                    iy = (int)(line.y + lineSpace + 4.0F);
                }

                this.endIcon.setBounds(ix, iy, (int)lineHeight + ix, (int)lineHeight + iy);
            }
        }

    }

    /**
     * Maps 1, 2 and 3 to START, MIDDLE and END; any other value leaves the view's ellipsize
     * unchanged.
     */
    public void applyEllipsize(int ellipsize) {
        switch(ellipsize) {
        case 1:
            this.textView.setEllipsize(TextUtils.TruncateAt.START);
            break;
        case 2:
            this.textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            break;
        case 3:
            this.textView.setEllipsize(TextUtils.TruncateAt.END);
        }

    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Setting the same instance again is skipped, so the current icon is not released while in
     * use. Otherwise the old icon is stopped and detached before the new one is attached.
     */
    public void setEndIcon(Drawable endIcon) {
        if (this.endIcon != endIcon) {
            this.releaseDrawable(this.endIcon);
            this.endIcon = endIcon;
            this.attachDrawable(endIcon);
        }

    }
}
