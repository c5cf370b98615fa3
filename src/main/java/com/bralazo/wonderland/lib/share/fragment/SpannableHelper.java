/*
 * Provides static helpers that scale text size or parse HTML, and an instance builder that appends
 * colored segments and returns the accumulated text.
 */
package com.bralazo.wonderland.lib.share.fragment;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

public class SpannableHelper {
    private SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * A Spannable argument is modified in place and returned; any other text is first copied into
     * a new SpannableString. A proportion of 1.5 draws the whole text at 150% size.
     */
    public static CharSequence applyRelativeSize(CharSequence original, float proportion) {
        Spannable string = original instanceof Spannable ? (Spannable) original : new SpannableString(original);
        string.setSpan(new RelativeSizeSpan(proportion), 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return string;
    }

    public static CharSequence fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    public SpannableHelper appendColored(CharSequence value, int color) {
        SpannableString colored = new SpannableString(value);
        colored.setSpan(new ForegroundColorSpan(color), 0, value.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.append(colored);
        return this;
    }

    /**
     * Returns the live builder rather than a copy, so later appends change text that was already
     * handed out.
     */
    public CharSequence build() {
        return builder;
    }
}
