/*
 * Built in code rather than from XML: it wraps one EditText that shows the hint while empty, and
 * callers read or set the text through getEditText().
 */
package com.solridor.studentapp.components;

import android.content.Context;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * The app's input field: an EditText with its hint.
 */
public class DefaultInput extends FrameLayout {
    private final EditText editText;

    public DefaultInput(Context context, String hint) {
        super(context);
        editText = new EditText(context);
        editText.setHint(hint);
        addView(editText);
    }

    public EditText getEditText() {
        return editText;
    }
}
