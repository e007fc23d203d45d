/*
 * A fluent builder over one SpannableStringBuilder. start always marks where the latest append
 * began, so each style call covers only that latest run, and several styles can stack on it.
 */
package com.solrino.zebra.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Builds styled text: each style applies to the text appended last.
 */
public class TextStyler {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private int start;

    public static TextStyler from(String text) {
        return new TextStyler().append(text);
    }

    public TextStyler append(String text) {
        // For example, from("ab").append("cd").setForegroundColor(c) colours only "cd", from 2 to
        // 4.
        start = builder.length();
        builder.append(text);
        return this;
    }

    public TextStyler setForegroundColor(int color) {
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public void into(TextView textView) {
        // Hands the builder object itself to the TextView, with its spans.
        textView.setText(builder);
    }
}
