package net.lantemex.tools.analytics.core.http;

/**
 * Handed in by the caller with a request.
 */
public interface UrlProvider {
}
