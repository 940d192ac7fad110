/*
 * Adds no behaviour to AppCompatButton; its two-argument constructor lets layout XML inflate it.
 */
package com.solridor.studentapp.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's own button.
 */
public class Button extends AppCompatButton {
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
