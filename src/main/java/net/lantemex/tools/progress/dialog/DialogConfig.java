/*
 * Holds the settings for a web dialog as plain mutable fields. These are a task handler host, a
 * task executor callback, a style, a URL with optional post data, and page and navigation
 * listeners. getActivity reaches through the host to get its activity.
 */
package net.lantemex.tools.progress.dialog;

import android.app.Activity;

import net.lantemex.tools.core.sdk.command.bridge.handler.TaskExecutor;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskHandler;
import net.lantemex.tools.webview2.WebChromeListener;
import net.lantemex.tools.webview2.WebClientInterceptor;

/**
 * Dialog Configuration class.
 *
 */
public class DialogConfig {
    private TaskHandler host;
    private TaskExecutor callback;
    /**
     * Defaults to 0 until setStyle is called.
     */
    private int style = 0;
    /**
     * url and postData both start null, and no setter here checks its argument.
     */
    private String url;
    private String postData;
    private WebChromeListener pageOptions;
    private WebClientInterceptor navigator;



    public DialogConfig() {
        // Intentionally blank
    }


    public TaskHandler getHost() {
        return host;
    }

    public void setHost(TaskHandler host) {
        this.host = host;
    }

    public TaskExecutor getCallback() {
        return callback;
    }

    public void setCallback(TaskExecutor callback) {
        this.callback = callback;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public WebChromeListener getPageOptions() {
        return pageOptions;
    }

    public void setPageOptions(WebChromeListener pageOptions) {
        this.pageOptions = pageOptions;
    }

    public void setNavigator(WebClientInterceptor navigator) {
        this.navigator = navigator;
    }

    public WebClientInterceptor getNavigator() {
        return navigator;
    }




    /**
     * Returns null when no host is set or when the host's lookup throws. Callers therefore get
     * either an activity or null, never an exception.
     */
    public Activity getActivity() {
        try {
            if (this.host == null) {
                return null;
            }

            return this.host.getActivity();
        } catch (Throwable ex) { /* Intentionally blank */ }

        return null;
    }

}
