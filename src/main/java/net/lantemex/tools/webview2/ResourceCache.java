package net.lantemex.tools.webview2;

/**
 * Controller interface for retrieving cached web resources.
 * 
 */
public interface ResourceCache {
	/**
	 * Returns whether the component is enabled.
	 * @return
	 * 	True, if enabled.
	 */
	public boolean isEnabled();
	/**
	 * Returns whether the component is ready for use.
	 * @return
	 * 	True, if available.
	 */
	public boolean isAvailable();
	/**
	 * Returns whether the specified URL has a cached resource.
	 * @param url
	 * 	The resource uri identifying the resource that you want to acquire.
	 * @return
	 * 	True, if cached.
	 */
	public boolean isCached(String url);
	/**
	 * Saves the specified resource and returns the result. 
	 * @param url
	 * 	The location of the resource.
	 * @param resource
	 * 	The raw resource content.
	 * @return
	 * 	True, if successful.
	 */
	public boolean save(String url, byte[] resource);
}
