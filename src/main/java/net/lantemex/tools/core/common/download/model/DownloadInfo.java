package net.lantemex.tools.core.common.download.model;

import java.io.File;

/**
 * One file to download: where from, where to, and the partial file used on the way.
 */
public class DownloadInfo {
    private final String url;
    private final File targetFile;
    /**
     * Changing the temp file leaves equality and hash unchanged.
     */
    private File tempFile;

    public DownloadInfo(String url, File targetFile) {
        this.url = url;
        this.targetFile = targetFile;
    }

    public String getUrl() {
        return url;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public File getTempFile() {
        return tempFile;
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    /**
     * Identity is the url plus the target file. String.valueOf lets a null url or file be compared
     * without a null check.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DownloadInfo)) {
            return false;
        }
        DownloadInfo other = (DownloadInfo) o;
        return String.valueOf(url).equals(String.valueOf(other.url))
                && String.valueOf(targetFile).equals(String.valueOf(other.targetFile));
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal infos hash alike.
        return String.valueOf(url).hashCode() * 31 + String.valueOf(targetFile).hashCode();
    }
}
