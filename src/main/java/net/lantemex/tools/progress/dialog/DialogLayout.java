/*
 * Acts as a RelativeLayout for a web dialog's content. After each layout pass it asks its owning
 * dialog to recheck its window size, so the dialog can reapply its position when the requested
 * size has changed.
 */
package net.lantemex.tools.progress.dialog;

import android.content.Context;
import android.os.Parcelable;
import android.widget.RelativeLayout;

/**
 * Custom layout class for the WebDialog.
 */
class DialogLayout extends RelativeLayout {

    private WebDialog owner;


    DialogLayout(Context context, WebDialog owner) {
        super(context);
        this.owner = owner;
    }


    /**
     * (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs on every layout pass, after the superclass has placed the children. updateSize
        // itself does nothing when the size is unchanged.
        this.owner.updateSize();
    }


    /**
     * (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * (non-Javadoc)
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

}
