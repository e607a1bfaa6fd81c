package net.lantemex.tools.download.task;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import net.lantemex.tools.sdk.core.net.HttpUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载到指定文件中，支持断点续传。
 */
public class FileDownloader {
    private Context context;
    private String url;

    private long downloadedBytes = 0;
    private long totalBytes = 0;

    private File file;

    private volatile boolean running = true;
    private volatile HttpGet request;

    public FileDownloader(final Context context, final String url, final File file, long downloadedBytes) {
        this.context = context.getApplicationContext();
        this.url = url;
        if (downloadedBytes >= 0) {
            this.downloadedBytes = downloadedBytes;
        }

        this.file = file;
    }

    /**
     * 返回值：0 完成，-1 响应码不是 2xx，-2 地址或文件为空，-3 未下载完整，-4 出现异常。
     */
    public int download() {
        DefaultHttpClient client = null;
        InputStream is = null;
        RandomAccessFile out = null;
        try {
            if (url == null) {
                return -2;
            }
            if (file == null) {
                return -2;
            }
            running = true;
            client = HttpUtils.createDefaultClient(context);
            request = new HttpGet(url);
            if (downloadedBytes > 0) {
                // A nonzero offset asks the server for only the remaining bytes, e.g. 4096 already
                // on disk sends "bytes=4096-".
                request.setHeader("RANGE", String.format("bytes=%d-", downloadedBytes));
            }
            final HttpResponse response = client.execute(request);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode >= 200 && statusCode < 300) {
                final long contentBytes = response.getEntity().getContentLength();
                // A 200 answer to a ranged request means the server ignored the range and is
                // sending the whole body, so the partial file is dropped and the download starts
                // again from offset 0.
                if ((statusCode == 200) && (downloadedBytes > 0)) {
                    file.delete();
                    downloadedBytes = 0;
                }
                try {
                    // On a fresh start, a leftover file longer than the new body would keep stale
                    // bytes past the end, since "rw" mode does not truncate.
                    if ((downloadedBytes == 0) && file.exists() && file.isFile() && (file.length() > contentBytes)) {
                        file.delete();
                    }
                } catch (Throwable ignored) {
                }

                out = new RandomAccessFile(file, "rw");
                out.seek(downloadedBytes);
                // Content length is -1 when the server sends none (a chunked reply); the total is
                // then set from what arrived once the body has been read to its end.
                totalBytes = downloadedBytes + contentBytes;
                is = response.getEntity().getContent();
                final byte[] buf = new byte[2048];
                int len = 0;
                // Clearing running stops the loop between reads; the bytes already written stay
                // counted in downloadedBytes so a later call can resume from them.
                while (running && ((len = is.read(buf)) > 0)) {
                    out.write(buf, 0, len);
                    downloadedBytes += len;
                }
                if ((contentBytes < 0) && running) {
                    totalBytes = downloadedBytes;
                }
                if (totalBytes == downloadedBytes) {
                    return 0;
                }
                return -3;
            } else {
                return -1;
            }
        } catch (Throwable ignored) {
            return -4;
        } finally {
            // Resources close in order stream, file, request, connection manager; each close is
            // guarded so one failure does not skip the rest.
            running = false;
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (request != null) {
                    request.abort();
                }
            } catch (Throwable ignored) {
            }
            try {
                if (client != null) {
                    client.getConnectionManager().shutdown();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Stops a download running on another thread: the loop ends and the aborted request does not
     * read the rest of the body; the partial file stays for a later resume.
     */
    public void cancel() {
        running = false;
        HttpGet current = request;
        if (current != null) {
            current.abort();
        }
    }

    public long getDownloadedBytes() {
        return downloadedBytes;
    }

    public int getProgress() {
        if (totalBytes > 0) {
            // Multiplies before dividing to keep precision, e.g. 512 of 2048 bytes gives 25.
            return (int) (downloadedBytes * 100L / totalBytes);
        } else {
            return 0;
        }
    }

    public long getTotalBytes() {
        return totalBytes;
    }
}
