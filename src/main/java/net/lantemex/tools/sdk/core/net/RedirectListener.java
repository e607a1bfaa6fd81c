/*
 * Callback through which a LocationRedirectHandler passes each raw Location header value.
 */
package net.lantemex.tools.sdk.core.net;

interface RedirectListener {
	public abstract void onRedirect(String url);
}
