/*
 * Behaves as AppCompatTextView; it offers only the constructor that layout inflation uses.
 */
package com.solridor.studentapp.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The app's own textview.
 */
public class TextView extends AppCompatTextView {
    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
