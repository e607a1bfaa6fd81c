/*
 * Download listener tied to a JsBridgeHost that ignores every lifecycle event: all six callbacks,
 * from preparation through progress, completion, cancel and failure, have empty bodies, so the
 * class adds no handling of its own beyond holding the host.
 */
package net.lantemex.tools.jsbridge;

import android.content.Context;

import net.lantemex.tools.core.common.download.model.DownloadInfo;
import net.lantemex.tools.core.module.listener.BaseDownloadListener;

class ListenerAdapter extends BaseDownloadListener
{
  final JsBridgeHost host;

  public ListenerAdapter(JsBridgeHost host, Context context)
  {
    super(context);
    this.host = host;
  }

  @Override
  protected void onPrepare(DownloadInfo info)
  {
  }

  @Override
  protected void onStart(DownloadInfo info)
  {
  }

  @Override
  protected void onProgress(DownloadInfo info)
  {
  }

  @Override
  protected void onComplete(DownloadInfo info)
  {
  }

  @Override
  protected void onCancel(DownloadInfo info)
  {
  }

  @Override
  protected void onFailure(DownloadInfo info)
  {
  }
}
