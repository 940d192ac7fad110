/*
 * BaseView gets its activity here for layouts, views, strings and toasts.
 */
package com.solridor.android.interfaces;

import androidx.appcompat.app.AppCompatActivity;

/**
 * What a screen's view talks to: the activity that hosts it.
 */
public interface Controller {
    AppCompatActivity getBaseActivity();
}
