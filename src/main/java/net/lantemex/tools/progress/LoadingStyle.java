/*
 * Holds the spinner drawable, text size, text colour and gravity for a loading view. Each chained
 * setter stores one value and returns the same instance.
 */
package net.lantemex.tools.progress;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Loading Style.
 * Contains default style configuration for LoadingView.
 */
class LoadingStyle {

    private Drawable drawable;

    /**
     * Starts at -1 until setTextSize stores a value. LoadingView's constructor sets it to 12.
     */
    private float textSize = -1;
    private int textColor = Color.WHITE;
    private int gravity = 0;
    @SuppressWarnings("unused")
    private int backgroundColor = Color.argb(150, 0, 0, 0);
    private LoadingView owner;




    LoadingStyle(LoadingView owner) {
        this.owner = owner;
    }


    public LoadingStyle setTextColor(int color) {
        this.textColor = color;
        return this;
    }


    public LoadingStyle setTextSize(float sp) {
        textSize = sp;
        return this;
    }


    public LoadingStyle setDrawable(Drawable drawable) {
        this.drawable = drawable;
        return this;
    }


    public LoadingStyle setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

}
