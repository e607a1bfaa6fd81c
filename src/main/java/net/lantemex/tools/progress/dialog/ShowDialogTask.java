/*
 * A Runnable that, when run, creates and shows a closable web dialog for a given activity and
 * request.
 */
package net.lantemex.tools.progress.dialog;

import android.app.Activity;

import net.lantemex.tools.core.web.engine.request.DialogRequest;

/**
 * Show dialog task.
 */
public class ShowDialogTask implements Runnable {

    private DialogRequest config;
    private Activity activity;


    public ShowDialogTask(Activity activity, DialogRequest config) {
        this.activity = activity;
        this.config = config;
    }


    @Override
    public void run() {
        try {
            // When create returns null, the show call throws and the catch swallows it, so the
            // task ends silently.
            ClosableWebDialog dialog = ClosableWebDialog.create(this.activity, config);
            dialog.show();
        } catch (Throwable ex) {	// intentionally blank
        }
    }

}
