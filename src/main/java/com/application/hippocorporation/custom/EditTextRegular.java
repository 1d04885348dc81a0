/*
 * An EditText that sets the app-wide Roboto regular typeface from AppController in every
 * constructor, so the font is applied whether the view is created in code or inflated from XML.
 */
package com.application.hippocorporation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

import com.application.hippocorporation.AppController;

public class EditTextRegular extends AppCompatEditText {

    /**
     * Runs after the superclass constructor, so it replaces any typeface set by XML attributes or
     * styles.
     */
    private void init() {
        Typeface tf = AppController.getFontRobotoRegular();
        setTypeface(tf);
    }
    /**
     * Only calls the superclass, so drawing is the same as for a plain AppCompatEditText.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public EditTextRegular(Context context) {
        super(context);
        init();
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
