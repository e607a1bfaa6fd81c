package net.lantemex.tools.analytics.core.http.request;

/**
 * Handed in by the caller with a request.
 */
public interface RequestListener {
}
