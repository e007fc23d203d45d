/*
 * A button type for layouts; its only constructor takes attributes, so it is built by XML
 * inflation.
 */
package com.ang.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The library's button, used where layouts want its look; it behaves as a plain button.
 */
public class MadeButton extends AppCompatButton {

    public MadeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
