/*
 * Runs the retry loop around one FileDownloader: while running, it waits for the network, makes a
 * download attempt and maps the result code to a status. Limits on attempts and on network waits
 * end the loop with status 3. The getters expose that status and the downloader's byte counts to
 * other threads, and cancel stops both the loop and the transfer.
 */
package net.lantemex.tools.download.task;

import android.content.Context;

import java.io.File;

import net.lantemex.tools.sdk.core.net.NetworkUtils;

public class DownloadTask implements Runnable {
    private Context context;

    private File targetFile;
    private File tempFile;

    private FileDownloader downloader;

    private volatile boolean running = false;
    // 0 进行中，1 成功，2 未下载完整，3 放弃
    private int status = 0;
    private int attempts;
    private int networkWaits;
    /**
     * Defaults of 8 attempts and 10 network waits; the constructor replaces them only with
     * positive values, so -1 keeps them.
     */
    private int maxAttempts = 8;
    private int maxNetworkWaits = 10;

    public DownloadTask(Context context, String url, long downloadedBytes, File tempFile, File targetFile) {
        this(context, url, downloadedBytes, tempFile, targetFile, -1, -1);
    }

    public DownloadTask(Context context, String url, long downloadedBytes, File tempFile, File targetFile, int maxAttempts, int maxNetworkWaits) {
        this.attempts = 0;
        this.networkWaits = 0;
        this.context = context.getApplicationContext();
        this.targetFile = targetFile;
        this.tempFile = tempFile;
        this.downloader = new FileDownloader(this.context, url, this.tempFile, downloadedBytes);
        if (maxAttempts > 0) {
            this.maxAttempts = maxAttempts;
        }
        if (maxNetworkWaits > 0) {
            this.maxNetworkWaits = maxNetworkWaits;
        }
        running = true;
        status = 0;
    }

    /**
     * Network waits are counted over the whole run, not per outage: each offline check sleeps 10
     * s, so with the default 10 waits about 100 s of total offline time ends the task.
     */
    @Override
    public void run() {
        try {
            while (running) {
                try {
                    if (!NetworkUtils.isOnline(context)) {
                        networkWaits++;
                        try {
                            Thread.sleep(10000);
                        } catch (Throwable ignored) {
                        }
                    }
                    if (!NetworkUtils.isOnline(context)) {
                        if (networkWaits >= maxNetworkWaits) {
                            running = false;
                            status = 3;
                            return;
                        }
                        continue;
                    }
                } catch (Throwable ignored) {
                }
                // Every online pass counts as one attempt whatever download returns, including a
                // failed rename after a complete download.
                attempts++;
                applyResult();
                if (attempts >= maxAttempts) {
                    running = false;
                    status = 3;
                    return;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    private void applyResult() {
        try {
            // -1 and -2 give up, -3 stops as incomplete, 0 finishes only if the rename succeeds,
            // and -4 or any other code leaves running true so the loop tries again.
            switch (downloader.download()) {
                case -2:
                case -1: {
                    running = false;
                    status = 3;
                    return;
                }
                case -3: {
                    running = false;
                    status = 2;
                    return;
                }
                case 0: {
                    if (tempFile.renameTo(targetFile)) {
                        running = false;
                        status = 1;
                        return;
                    }
                    return;
                }
                default: {
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Ends the retry loop and the transfer in progress; the task keeps its temp file.
     */
    public void cancel() {
        running = false;
        downloader.cancel();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isSucceeded() {
        return status == 1;
    }

    public boolean isAborted() {
        return status == 2;
    }

    public boolean isGaveUp() {
        return status == 3;
    }

    public long getTotalBytes() {
        return downloader.getTotalBytes();
    }

    public long getDownloadedBytes() {
        return downloader.getDownloadedBytes();
    }

    public int getProgress() {
        return downloader.getProgress();
    }
}
