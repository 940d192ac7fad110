/*
 * Every setter, and every page selection once a pager is set, recolours all labels; with no pager,
 * the first label counts as current.
 */
package com.rakshakhegde.stepperindicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the StepperIndicator library view, which no registry here serves: a label per step,
 * the pager's current step in bold in the indicator colour, the steps before it in the line-done colour.
 */
public class StepperIndicator extends LinearLayout {
    private ViewPager pager;
    private int indicatorColor = Color.BLUE;
    private int labelColor = Color.DKGRAY;
    private int lineDoneColor = Color.GRAY;

    public StepperIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark();
            }
        });
    }

    public void setLabels(CharSequence[] labels) {
        removeAllViews();
        for (CharSequence label : labels) {
            TextView step = new TextView(getContext());
            step.setText(label);
            step.setPadding(32, 16, 32, 16);
            addView(step);
        }
        mark();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        mark();
    }

    public void setLabelColor(int color) {
        labelColor = color;
        mark();
    }

    public void setLineDoneColor(int color) {
        lineDoneColor = color;
        mark();
    }

    private void mark() {
        int current = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView step = (TextView) getChildAt(i);
            step.setTextColor(i == current ? indicatorColor : i < current ? lineDoneColor : labelColor);
            step.setTypeface(null, i == current ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
