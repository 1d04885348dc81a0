/*
 * A TextView that sets the app-wide Roboto medium typeface from AppController in each of its three
 * constructors, so the font is applied whether the view is built in code or inflated from a
 * layout.
 */
package com.application.hippocorporation.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.application.hippocorporation.AppController;

public class TextViewMediumRoboto extends AppCompatTextView {

    public TextViewMediumRoboto(Context context) {
        super(context);
        init();
    }

    public TextViewMediumRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextViewMediumRoboto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called at the end of each constructor, after the superclass has applied any XML attributes,
     * so this typeface replaces any set in a layout or style.
     */
    private void init() {
        Typeface tf = AppController.getFontRobotoMedium();
        setTypeface(tf);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
