/*
 * Base dialog that hosts a web view container, with an optional title bar, sized and placed from a
 * dialog request. It also answers callbacks from the task handler, web events, title-bar gestures
 * and pull-to-refresh. The constructor requests a titleless window, builds the nested layout, then
 * loads or posts the request URL. setPosition turns the requested coordinates into window gravity
 * and attributes, and DialogLayout calls updateSize after each layout so a changed size is
 * reapplied. Several interface methods act on the web view instead: they clear history, load or
 * post a URL, or cancel the dialog.
 */
package net.lantemex.tools.progress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import net.lantemex.tools.task.ResultCode;
import net.lantemex.tools.core.web.engine.runtime.service.IntegrationService;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskExecutor;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskHandler;
import net.lantemex.tools.task.event.WebEventListener;
import net.lantemex.tools.core.web.engine.request.DialogRequest;
import net.lantemex.tools.progress.WebViewContainer;
import net.lantemex.tools.webview2.ResourceCache;
import net.lantemex.tools.refresh.layout.OnRefreshListener;
import net.lantemex.tools.refresh.layout.PullToRefreshBase;
import net.lantemex.tools.refresh.singleton.RefreshSingleton;
import net.lantemex.tools.ui.GestureHost;
import net.lantemex.tools.ui.TapCallback;
import net.lantemex.tools.core.common.util.DisplayHelper;
import net.lantemex.tools.util.MainThreadPoster;

import org.apache.http.util.EncodingUtils;

/**
 * WebDialog class.
 */
public abstract class WebDialog extends Dialog implements TaskExecutor, WebEventListener, ResourceCache, OnRefreshListener, TapCallback {

    protected Context context;
    protected TaskHandler dialogHandler;
    WebViewContainer webView;
    GestureHost titleBar;
    private DialogRequest request;
    private RelativeLayout contentLayout;
    private RelativeLayout contentFrame;
    /**
     * The last width and height passed to setPosition, in unpadded pixels. updateSize compares
     * against these to avoid reapplying the same size.
     */
    private int savedWidth = 0;
    private int savedHeight = 0;


    public WebDialog(Context context, DialogRequest request, TaskHandler dialogHandler, int theme) {
        super(context, theme);
        // The request must be non-null because it is read here, before init runs.
        boolean expand = request.isExpanded();
        init(context, request, dialogHandler, expand);
    }


    private void init(Context context, DialogRequest request, TaskHandler dialogHandler, boolean expand) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // buildLayout's setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Only the non-expanded, framed form dims the activity behind it.
        if (!expand) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        this.request = request;
        this.context = context;
        this.setCanceledOnTouchOutside(true);
        this.dialogHandler = dialogHandler;
        if (this.dialogHandler != null) {
            this.dialogHandler.setConnection(this);
        }

        this.buildLayout(request);

        try {
            if (!expand) {
                // The framed form gets a white page background. An error here is ignored so that
                // loading still proceeds.
                webView.getCurrentView().setBackgroundColor(Color.WHITE);
            }
        } catch (Throwable ex) {	/* Intentionally blank */ }


        // method 2 posts the request data to the URL, anything else loads it
        if (request.getMethod() == 2 &&
                request.getPostData() != null && request.getUrl() != null) {
            // Posting needs both a URL and post data. If either is missing, the request falls back
            // to a plain load of the URL, which may itself be null.
            this.webView.postUrl(request.getUrl(), EncodingUtils.getBytes(request.getPostData(), "BASE64"));
        } else {
            this.webView.loadUrl(request.getUrl());
        }
    }


    /**
     * Builds contentLayout, which wraps contentFrame (a DialogLayout) holding an optional title
     * bar and the web view. It then sizes the window when the request gives positive dimensions.
     */
    private void buildLayout(DialogRequest request) {

        contentLayout = new RelativeLayout(context);
        contentFrame = new DialogLayout(context, this);

        IntegrationService integrationService = null;
        try {
            if (this.request != null) {
                integrationService = this.request.getIntegrationService();
            }
        } catch (Throwable ex) {		// intentionally blank
        }

        LayoutParams displayParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // flag 0x10 adds a title bar, 0x20 makes it minimizable
        if ((request.getFlags() & 0x10) != 0) {
            try {
                boolean isMinimizable = (request.getFlags() & 0x20) != 0;

                this.titleBar = new GestureHost(context, request.getTitle(), this, isMinimizable);
                // This id is what the BELOW rule on displayParams refers to. The refresh singleton
                // registration happens only on this title-bar path.
                this.titleBar.setId(1);
                RefreshSingleton.getInstance().register(this);

                LayoutParams params = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                contentFrame.addView(titleBar, params);

                // If building the bar throws before this point, the rule is never added and the
                // web view takes the whole frame.
                displayParams.addRule(RelativeLayout.BELOW, titleBar.getId());
            } catch (Throwable ex) { // Intentionally blank
            }
        }

        webView = new WebViewContainer(context, dialogHandler, request.getFlags(), this, this.request.getUrl(),
                this.request.getPostData(), 0, integrationService, this);
        displayParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        try {
            DisplayHelper displayHelper = DisplayHelper.getInstance(context);
            // Both the outer layout and the frame get 8dp of padding on every side. setPosition
            // separately adds 16dp to each window dimension.
            int padding = displayHelper.dpToPx(8);
            contentFrame.setPadding(padding, padding, padding, padding);
            contentLayout.setPadding(padding, padding, padding, padding);

            // Only the framed form gets the rounded 6dp background and the 0.7 dim. An expanded
            // dialog gets neither.
            if (!this.request.isExpanded()) {
                float radius = displayHelper.dpToPx(6.0f);
                float radii[] = { radius, radius, radius, radius, radius, radius, radius, radius };
                RoundRectShape shape = new RoundRectShape(radii, null, null);
                ShapeDrawable drawable = new ShapeDrawable(shape);
                drawable.getPaint().setColor(Color.parseColor("#cc999999"));
                contentFrame.setBackgroundDrawable(drawable);

                Window window = this.getWindow();
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.dimAmount = 0.7f;
                window.setAttributes(attrs);
            }
        } catch (Throwable ex) {	/* Intentionally blank */	}

        contentFrame.addView(webView.getCurrentView(), displayParams);
        LayoutParams windowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        windowParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        contentLayout.addView(contentFrame, windowParams);
        this.setContentView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        int width = this.request.getWidth(context);
        int height = this.request.getHeight(context);
        // Without a positive width and height, the window keeps the theme's default size.
        // updateSize repeats this check after each layout.
        if (width > 0 && height > 0) {
            setPosition(this.request.getX(), this.request.getY(), width, height);
        }
    }


    /**
     * Adds 16dp to each requested dimension, caps the result at the screen size, and stores the
     * unpadded w and h for updateSize. For example, where 16dp is 32px on a 1080px-wide screen,
     * w=600 gives a 632px window, while w=1070 gives 1102, which is capped to 1080.
     */
    public void setPosition(int x, int y, int w, int h) {
        try {
            try {
                Window window = this.getWindow();
                WindowManager.LayoutParams attrs = window.getAttributes();

                // -9999 centers the dialog on that axis
                int gravity = Gravity.NO_GRAVITY;
                if (x == -9999) {
                    gravity |= Gravity.CENTER_HORIZONTAL;
                } else {
                    // A value other than -9999 becomes a window offset, and LEFT or TOP gravity
                    // makes that offset count from the left or top edge.
                    gravity |= Gravity.LEFT;
                    attrs.x = x;
                }
                if (y == -9999) {
                    gravity |= Gravity.CENTER_VERTICAL;
                } else {
                    gravity |= Gravity.TOP;
                    attrs.y = y;
                }
                attrs.width = w;
                attrs.height = h;

                DisplayHelper displayHelper = DisplayHelper.getInstance(context);
                attrs.width += displayHelper.dpToPx(16);
                attrs.height += displayHelper.dpToPx(16);
                if (attrs.width > displayHelper.getScreenWidth()) {
                    attrs.width = displayHelper.getScreenWidth();
                }
                if (attrs.height > displayHelper.getScreenHeight()) {
                    attrs.height = displayHelper.getScreenHeight();
                }

                savedWidth = w;
                savedHeight = h;

                window.setGravity(gravity);
                window.setAttributes(attrs);
            } catch (Throwable ex) { /* Intentionally blank */ }
        } catch (Throwable ex) { /* Intentionally blank */ }
    }


    @Override
    public void onBackPressed() {
        // Back cancels only when there is no web view or it is not ready. Otherwise nothing
        // happens, because super is not called.
        if (this.webView == null || !this.webView.isReady()) {
            this.cancel();
        }
    }


    @Override
    public boolean submit(Runnable command) {
        try {
            // Hands the command to MainThreadPoster's shared instance and returns its answer. Any
            // throw gives false.
            return MainThreadPoster.getInstance().post(command);
        } catch (Throwable ex) {
        }

        return false;
    }


    @Override
    public ResultCode getResult() {
        // Clears the web view's history and reports Success. With no web view, or on any error, it
        // reports Exception.
        try {
            if (this.webView != null) {
                this.webView.clearHistory();
                return ResultCode.Success;
            }
        } catch (Throwable ex) { /* Intentionally blank */ }

        return ResultCode.Exception;
    }


    /**
     * Status messages are ignored.
     */
    @Override
    public void onStatusChanged(String statusMessage) {
    }


    @Override
    public boolean isAvailable() {
        // Cancels the dialog and returns true. It returns false only if cancel throws.
        try {
            this.cancel();
            return true;
        } catch (Throwable ex) { /* Intentionally blank */ }

        return false;
    }


    @Override
    public boolean isCached(String url) {
        // Loads the given URL into the web view and returns true. A null URL or a missing web view
        // returns false without loading anything.
        try {
            if (this.webView != null && url != null) {
                this.webView.loadUrl(url);
                return true;
            }
        } catch (Throwable ex) { /* Intentionally blank */ }

        return false;
    }


    @Override
    public boolean save(String url, byte[] data) {
        // Posts data to url through the web view and returns true. It returns false when url or
        // the web view is null, or when the post throws.
        try {
            if (url != null && this.webView != null) {
                this.webView.postUrl(url, data);
                return true;
            }
        } catch (Throwable ex) { /* Intentionally blank */ }

        return false;
    }


    @Override
    public boolean isEnabled() {
        // Clears history like getResult, but reports a boolean instead of a ResultCode.
        try {
            if (this.webView != null) {
                this.webView.clearHistory();
                return true;
            }
        } catch (Throwable ex) { /* Intentionally blank */ }

        return false;
    }


    void updateSize() {
        try {
            // Rereads the request's size on each layout pass. setPosition is called only when both
            // values are positive and one of them differs from the last applied size. For example,
            // a request that now gives 800x600 after 600x400 repositions the window, while an
            // unchanged 600x400 does nothing.
            int width = this.request.getWidth(context);
            int height = this.request.getHeight(context);

            if (width > 0 && height > 0) {
                if (width != savedWidth || height != savedHeight) {
                    setPosition(this.request.getX(), this.request.getY(), width, height);
                }
            }
        } catch (Throwable ex) { /* Intentionally blank */ }
    }


    @Override
    public void onGestureStart() {
        try {
            // Works like a back button: it steps back in web history when it can, and otherwise
            // closes the dialog.
            if (this.webView != null && this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.cancel();
            }
        } catch (Throwable ex) { /* Intentionally blank */ }
    }


    /**
     * Single taps, plain or alt, do nothing, while both kinds of double tap reload the page.
     */
    @Override
    public void onSingleTapAlt() {
    }


    @Override
    public void onDoubleTapAlt() {
        this.reloadPage();
    }


    @Override
    public void onSingleTap() {
    }


    @Override
    public void onDoubleTap() {
        this.reloadPage();
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh reloads the web view directly.
        try {
            if (this.webView != null) {
                this.webView.reload();
            }
        } catch (Throwable ex) { /* Intentionally blank */ }
    }


    private void reloadPage() {
        try {
            if (this.webView != null) {
                // If a refresh view exists, the refresh is started through it. Otherwise the web
                // view reloads directly.
                if (this.webView.getRefreshView() != null) {
                    this.webView.getRefreshView().startRefresh();
                } else {
                    this.webView.reload();
                }
            }
        } catch (Throwable ex) { /* Intentionally blank */ }
    }

}
