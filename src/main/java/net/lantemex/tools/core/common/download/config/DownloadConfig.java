package net.lantemex.tools.core.common.download.config;

/**
 * Download settings, handed in with a download and returned by its controller.
 */
public class DownloadConfig {
}
