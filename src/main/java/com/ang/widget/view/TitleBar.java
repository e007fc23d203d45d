/*
 * Horizontal bar built in code: a return label then a title label, the title taken from the title
 * attribute at inflation and changeable later through setTitle. The return label does nothing
 * until setReturnListener gives it a listener.
 */
package com.ang.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ang.R;

/**
 * Title bar with a return button on the left and the title ({@code app:title}) beside it.
 */
public class TitleBar extends LinearLayout {

    private final TextView returnView;
    private final TextView titleView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels for this screen, e.g. 24 px at density 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        returnView = new TextView(context);
        returnView.setText("返回");
        returnView.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(getResources().getColor(R.color.ang_333333));
        addView(returnView);
        addView(titleView);
        // Read after the views are added; a missing title attribute yields null, which leaves the
        // title empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(array.getString(R.styleable.TitleBar_title));
        // The TypedArray must be recycled once read.
        array.recycle();
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setReturnListener(OnClickListener listener) {
        returnView.setOnClickListener(listener);
    }
}
