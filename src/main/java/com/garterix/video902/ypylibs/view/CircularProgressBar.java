/*
 * An indeterminate spinner that can be created from code or from a layout.
 */
package com.garterix.video902.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The platform's round spinner, always indeterminate.
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        // Set after super, so the spinner is indeterminate whatever the layout attributes say.
        super(context, attrs);
        setIndeterminate(true);
    }
}
