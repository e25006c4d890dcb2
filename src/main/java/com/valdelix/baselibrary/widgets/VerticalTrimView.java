package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The trim panel stood upright: a tap on the upper half steps the position up, on the lower half
 * down, within 0..32 with 16 neutral.
 */
public class VerticalTrimView extends TrimView {

    public VerticalTrimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isVertical() {
        return true;
    }
}
