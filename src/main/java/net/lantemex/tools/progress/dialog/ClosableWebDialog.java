/*
 * Extends the web dialog with an optional close button placed over the content in one corner. It
 * also tells a dismiss listener when the window is detached. The create factory supplies a default
 * task handler and a translucent theme. The constructor adds the button after the base class has
 * built its layout, and clicking the button cancels the dialog. Most of the lifecycle overrides
 * only pass through to the superclass.
 */
package net.lantemex.tools.progress.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout.LayoutParams;

import net.lantemex.tools.core.sdk.command.bridge.handler.DefaultTaskHandler;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskHandler;
import net.lantemex.tools.core.web.engine.request.DialogRequest;
import net.lantemex.tools.ui.ItemAdapter;
import net.lantemex.tools.core.common.util.DisplayHelper;
import net.lantemex.tools.listener.DismissListener;

/**
 * ClosableWebDialog class.
 */
public class ClosableWebDialog extends WebDialog implements android.view.View.OnClickListener {

    /**
     * Stays null when the request is null or asks for no close button.
     */
    protected ItemAdapter closeButton;

    /**
     * No method here assigns it, and onDetachedFromWindow skips it while it is null.
     */
    protected DismissListener dismissListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        super.onWindowAttributesChanged(params);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    public Bundle onSaveInstanceState() {
        return super.onSaveInstanceState();
    }


    @Override
    public boolean onPreparePanel(int featureId, View view, Menu callbackMenu) {
        return super.onPreparePanel(featureId, view, callbackMenu);
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onDetachedFromWindow() {
        // The listener is called only after the superclass has handled detachment, and only if one
        // is set.
        super.onDetachedFromWindow();

        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }


    protected ClosableWebDialog(Context context, DialogRequest request, TaskHandler dialogHandler, int theme) {
        super(context, request, dialogHandler, theme);
        // Runs after super has built and set the content view, so addContentView places the button
        // alongside the existing layout.
        this.initCloseButton(context, request);
    }


    void initCloseButton(Context context, DialogRequest request) {
        if (request == null) {
            return;
        }

        if (!request.hasCloseButton()) {
            return;
        }

        DisplayHelper displayHelper = DisplayHelper.getInstance(context);

        // The button is a fixed 34dp square, converted to pixels for the current screen density.
        int x = displayHelper.dpToPx(34);
        int y = displayHelper.dpToPx(34);

        LayoutParams params = new LayoutParams(x, y);

        this.closeButton = new ItemAdapter(context);
        this.closeButton.setOnClickListener(this);

        // Positions 1 to 4 map to top-left, bottom-left, top-right and bottom-right. Any other
        // value still adds the button but hides it with GONE.
        switch (request.getCloseButtonPosition()) {
            case 1:
                params.gravity = Gravity.TOP | Gravity.LEFT;
                break;

            case 2:
                params.gravity = Gravity.BOTTOM | Gravity.LEFT;
                break;

            case 3:
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                break;

            case 4:
                params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                break;

            default:
                this.closeButton.setVisibility(View.GONE);
                break;
        }

        this.addContentView(this.closeButton, params);
        // Raised above the web content so that taps in that corner reach the button.
        this.closeButton.bringToFront();
    }



    /**
     * factory method to create a ClosableWebDialog
     *
     * @return ClosableWebDialog
     */
    public static ClosableWebDialog create(Context context, DialogRequest config) {
        // Any failure while building the handler or the dialog is swallowed and the factory
        // returns null, so callers must check the result.
        try {
            DefaultTaskHandler dialogHandler = new DefaultTaskHandler(context, null, config);
            int style = android.R.style.Theme_Translucent;
            return new ClosableWebDialog(context, config, dialogHandler, style);
        } catch (Throwable ex) { /* Intentionally blank */ }

        return null;
    }


    @Override
    public void onClick(View v) {
        try {
            // cancel fires any cancel listener before dismissing. A throw here is swallowed.
            this.cancel();
        } catch (Throwable ex) {		// intentionally blank
        }
    }


}
