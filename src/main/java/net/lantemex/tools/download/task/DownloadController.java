/*
 * Drives one file download through a set of stage objects and owns the background worker that does
 * the transfer. The constructor derives a temp file beside the target, creates the target's parent
 * directory and builds a DownloadTask that resumes from the temp file's current length. run()
 * enters the start stage, and runStage switches the current stage by numeric id, handing each
 * entered stage this controller, the info and the listener. start() submits the worker to the
 * shared thread pool. Stage objects are created lazily, at most one of each kind per controller.
 */
package net.lantemex.tools.download.task;

import android.content.Context;

import java.io.File;

import net.lantemex.tools.core.common.download.config.DownloadConfig;
import net.lantemex.tools.core.common.download.config.DownloadListener;
import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.core.common.download.stage.CancelStage;
import net.lantemex.tools.core.common.download.stage.ConnectStage;
import net.lantemex.tools.core.common.download.stage.DownloadStage;
import net.lantemex.tools.core.common.download.stage.FailStage;
import net.lantemex.tools.core.common.download.stage.FinishStage;
import net.lantemex.tools.core.common.download.stage.ResumeStage;
import net.lantemex.tools.core.common.download.stage.Stage;
import net.lantemex.tools.core.common.download.stage.StartStage;
import net.lantemex.tools.core.common.download.stage.VerifyStage;

/**
 * 控制下载流程。
 */
public class DownloadController implements Runnable {
    /**
     * volatile so a stage switch is seen by runStage calls on other threads; it is compared by
     * identity to stop re-entry and to keep cancellation final.
     */
    private volatile Stage currentStage;

    private StartStage startStage;
    private ConnectStage connectStage;
    private ResumeStage resumeStage;
    private DownloadStage downloadStage;
    private VerifyStage verifyStage;
    private FinishStage finishStage;
    private CancelStage cancelStage;
    private FailStage failStage;

    private Context context;
    private DownloadInfo info;
    private DownloadConfig config;
    private DownloadListener listener;

    private DownloadTask worker;


    /**
     * The temp file must be set on info before its length is read as the worker's resume offset.
     */
    public DownloadController(Context context, DownloadInfo info, DownloadConfig config, DownloadListener listener) {
        this.context = context.getApplicationContext();
        this.info = info;
        ensureParentDir(info.getTargetFile());
        // Temp path is the target path plus ".ymtf", e.g. /x/a.apk gives /x/a.apk.ymtf, so a later
        // controller for the same target resumes the same file.
        info.setTempFile(new File(info.getTargetFile().getPath() + ".ymtf"));
        this.config = config;
        this.listener = listener;

        long downloadedBytes = 0;
        // A missing temp file reports length 0, so the worker starts at offset 0; a 4096-byte temp
        // file resumes at byte 4096.
        if (info.getTempFile().length() > 0) {
            downloadedBytes = info.getTempFile().length();
        }
        this.worker = new DownloadTask(this.context, info.getUrl(), downloadedBytes, info.getTempFile(), info.getTargetFile());
    }

    @Override
    public void run() {
        // Any Throwable from entering the start stage is swallowed so it does not end the pool
        // thread.
        try {
            runStage(100);
        } catch (Throwable ignored) {
        }
    }


    /**
     * Creates the parent only when the target does not exist yet and has a parent; failures are
     * ignored.
     */
    private void ensureParentDir(File targetFile) {
        try {
            if (targetFile == null) {
                return;
            }
            if (targetFile.exists()) {
                return;
            }
            File parentFile = targetFile.getParentFile();
            if (parentFile == null) {
                return;
            }
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Ids 100 to 107 map to start, resume, download, verify, finish, connect, fail and cancel; an
     * unknown id gives null and changes nothing.
     */
    public void runStage(int stageId) {
        Stage nextStage = null;
        switch (stageId) {
            case 100: {
                nextStage = obtainStartStage();
                break;
            }
            case 101: {
                nextStage = obtainResumeStage();
                break;
            }
            case 102: {
                nextStage = obtainDownloadStage();
                break;
            }
            case 103: {
                nextStage = obtainVerifyStage();
                break;
            }
            case 104: {
                nextStage = obtainFinishStage();
                break;
            }
            case 105: {
                nextStage = obtainConnectStage();
                break;
            }
            case 106: {
                nextStage = obtainFailStage();
                break;
            }
            case 107: {
                nextStage = obtainCancelStage();
                break;
            }
            default: {
                break;
            }
        }

        // A cancelled controller enters no other stage, so its stopped worker reports no failure.
        if ((currentStage != null) && (currentStage == cancelStage)) {
            return;
        }
        // Asking again for the current stage is ignored, so enter runs once per transition.
        if ((nextStage != null) && !nextStage.equals(currentStage)) {
            currentStage = nextStage;
            currentStage.enter(context, this, info, this.listener);
        }
    }

    /**
     * Returns false only if a Throwable escapes runInBackground, which already catches exceptions
     * from the pool, or escapes the worker rebuild.
     */
    public boolean start() {
        try {
            if (worker != null) {
                ExecutorHelper.runInBackground(worker);
            } else {
                long downloadedBytes = 0;
                if (info.getTempFile().length() > 0) {
                    downloadedBytes = info.getTempFile().length();
                }
                worker = new DownloadTask(context, info.getUrl(), downloadedBytes, info.getTempFile(), info.getTargetFile());
                ExecutorHelper.runInBackground(worker);
            }
        } catch (Throwable ignored) {
            return false;
        }
        return true;
    }

    /**
     * synchronized so concurrent calls share one instance, which keeps the identity checks in
     * runStage valid; the other obtain methods do the same.
     */
    private synchronized Stage obtainStartStage() {
        if (startStage == null) {
            startStage = new StartStage();
        }
        return startStage;
    }

    private synchronized Stage obtainResumeStage() {
        if (resumeStage == null) {
            resumeStage = new ResumeStage();
        }
        return resumeStage;
    }

    private synchronized Stage obtainDownloadStage() {
        if (downloadStage == null) {
            downloadStage = new DownloadStage();
        }
        return downloadStage;
    }

    private synchronized Stage obtainVerifyStage() {
        if (verifyStage == null) {
            verifyStage = new VerifyStage();
        }
        return verifyStage;
    }

    private synchronized Stage obtainFinishStage() {
        if (finishStage == null) {
            finishStage = new FinishStage();
        }
        return finishStage;
    }

    private synchronized Stage obtainCancelStage() {
        if (cancelStage == null) {
            cancelStage = new CancelStage();
        }
        return cancelStage;
    }

    private synchronized Stage obtainConnectStage() {
        if (connectStage == null) {
            connectStage = new ConnectStage();
        }
        return connectStage;
    }

    private synchronized Stage obtainFailStage() {
        if (failStage == null) {
            failStage = new FailStage();
        }
        return failStage;
    }

    /**
     * Hashes by the DownloadInfo; with a null info it falls back to identity hashing.
     */
    @Override
    public int hashCode() {
        if (info != null) {
            return info.hashCode();
        } else {
            return super.hashCode();
        }
    }


    public boolean isRecentlyModified() {
        try {
            if (getTempFile() == null) {
                return false;
            }
            if (!getTempFile().exists()) {
                return false;
            }
            // Recent means modified within 16 seconds: a write 10 s ago gives diff 10000 < 16000
            // and true, one 20 s ago gives false; a timestamp ahead of the clock makes diff
            // negative and also counts as recent.
            long lastModified = getTempFile().lastModified();
            long diff = (System.currentTimeMillis() - lastModified);
            if (diff < 16 * 1000L) {
                return true;
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public File getTargetFile() {
        return info.getTargetFile();
    }

    public File getTempFile() {
        return info.getTempFile();
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public DownloadConfig getConfig() {
        return config;
    }

    public DownloadTask getWorker() {
        return worker;
    }
}
