/*
 * Builds a horizontal, padded row on a translucent black rounded background. The row holds a small
 * indeterminate spinner and a white 12sp message label, and matching defaults are recorded in a
 * LoadingStyle. setMessage then shows or hides the label depending on whether a message is given,
 * and keeps the spinner visible.
 */
package net.lantemex.tools.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.lantemex.tools.core.common.util.DisplayHelper;

/**
 * Basic Loading View.
 * Contains an indeterminate spinner and message.
 * Uses the Android supplied ProgressBar view, with styling.
 */
class LoadingView extends LinearLayout {

    private LoadingStyle indicatorStyle;
    private ProgressBar progressBar;
    private TextView messageView;



    LoadingView(Context context) {
        super(context);

        DisplayHelper helper = DisplayHelper.getInstance(context);
        int padding = helper.dpToPx(8);
        int rounding = helper.dpToPx(5);
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // every corner gets the same 5dp rounding.
        float radii[] = { rounding, rounding, rounding, rounding, rounding, rounding, rounding, rounding };
        RoundRectShape shape = new RoundRectShape(radii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        int color = Color.argb(150, 0, 0, 0);
        drawable.getPaint().setColor(color);

        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(drawable);

        // Both children share this one params object: wrap-content size, centred, with a 3dp
        // margin on each side.
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        int margin = helper.dpToPx(3);
        params.setMargins(margin, margin, margin, margin);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, params);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(12);
        addView(messageView, params);

        // The style copies the values set on the views above and takes the spinner's own
        // indeterminate drawable.
        indicatorStyle = new LoadingStyle(this);
        indicatorStyle.setGravity(0);
        indicatorStyle.setDrawable(progressBar.getIndeterminateDrawable());
        indicatorStyle.setTextColor(Color.WHITE);
        indicatorStyle.setTextSize(12);

    }




    void setMessage(String message) {
        // A null message hides the label with GONE, so it takes no room and the spinner stands
        // alone. Any failure while updating the views is swallowed.
        try {
            if (message != null) {
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
            }
            messageView.setText(message);
            progressBar.setVisibility(View.VISIBLE);
        } catch (Throwable ex) { /* Intentionally blank */ }
    }

}
