/*
 * Loads text for a URL, from TimedCache when allowed and otherwise through ContentFetcher, then
 * reports the outcome to a JavaScript callback in the given WebView. run calls loadContent, which
 * fills content and returns a result code. reportResult then builds a "javascript:" call from the
 * callback id, that code, the URL and the content, and hands it to CallbackDispatcher. The
 * constructor that takes an expiry also enables writing fetched content back to the cache; the
 * other constructor only reads from it.
 */
package net.lantemex.tools.jsbridge;

import android.content.Context;

import net.lantemex.tools.core.common.http.request.RequestOptions;
import net.lantemex.tools.cache.TimedCache;
import net.lantemex.tools.core.network.fetch.ContentFetcher;

public class LoadCallbackTask implements Runnable
{
  long cacheExpiry;
  String url;
  Context context;
  long callbackId;
  String webViewId;
  String callbackName;
  String content;
  /**
   * Set to true only by the constructor that takes cacheExpiry; it decides whether a successful
   * fetch is saved to the cache.
   */
  boolean cacheWrite = false;
  String requestHeader = "";
  boolean useCache = false;
  private int requestFlags = 0;

  public LoadCallbackTask(Context context, String webViewId, String callbackName, String url, long callbackId, long cacheExpiry, boolean useCache, String requestHeader, int requestFlags)
  {
    this.context = context;
    this.webViewId = webViewId;
    this.callbackName = callbackName;
    this.url = url;
    this.callbackId = callbackId;
    this.cacheExpiry = cacheExpiry;
    this.cacheWrite = true;
    this.useCache = useCache;
    this.requestHeader = requestHeader;
    this.requestFlags = requestFlags;
  }

  public LoadCallbackTask(Context context, String webViewId, String callbackName, String url, long callbackId, boolean useCache, String requestHeader, int requestFlags)
  {
    this.context = context;
    this.webViewId = webViewId;
    this.callbackName = callbackName;
    this.url = url;
    this.callbackId = callbackId;
    this.cacheWrite = false;
    this.useCache = useCache;
    this.requestHeader = requestHeader;
    this.requestFlags = requestFlags;
  }

  @Override
  public void run()
  {
    try
    {
      reportResult(loadContent());
    }
    catch (Throwable ignored)
    {
    }
  }

  // Returns 1 when served from the cache, 0 when fetched, 2 when the fetch failed.
  protected int loadContent()
  {
    if (this.useCache)
    {
      String cached = TimedCache.load(this.context, this.url);
      if (cached != null)
      {
        this.content = cached;
        return 1;
      }
    }
    // Reached on a cache miss or when the cache is disabled: fetch with the caller's header and
    // flags.
    RequestOptions options = new RequestOptions();
    options.setHeader(this.requestHeader);
    options.setFlags(this.requestFlags);
    String fetched = ContentFetcher.fetch(this.context, this.url, options);
    if (fetched != null)
    {
      if (this.cacheWrite)
      {
        TimedCache.save(this.context, this.url, fetched, this.cacheExpiry);
      }
      this.content = fetched;
      return 0;
    }
    // On failure content stays unset, and the callback still receives code 2 with an empty string.
    return 2;
  }

  protected void reportResult(int resultCode)
  {
    try
    {
      if (this.callbackName != null)
      {
        if (this.content == null)
        {
          this.content = "";
        }
        // For example, callbackName "cb", id 7, code 1, url "u" and content "x" give
        // javascript:cb(7,1,'u','x').
        String script = String.format("javascript:%s(%d,%d,'%s','%s')", this.callbackName, this.callbackId, resultCode, escapeJs(this.url), escapeJs(this.content));

        CallbackDispatcher.getInstance().dispatch(this.webViewId, script);
      }
    }
    catch (Throwable ignored)
    {
    }
  }

  // Escapes a value for use inside a single-quoted JavaScript string literal.
  private static String escapeJs(String value)
  {
    if (value == null)
    {
      return null;
    }
    // Backslashes are doubled first so that the backslashes added by later replacements are not
    // doubled again; for example, it's becomes it\'s. Angle brackets and % become hex escapes.
    // U+2028 and U+2029 are escaped because older JavaScript treats them as line breaks inside a
    // literal.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
        .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029")
        .replace("<", "\\x3c").replace(">", "\\x3e").replace("%", "\\x25");
  }
}
