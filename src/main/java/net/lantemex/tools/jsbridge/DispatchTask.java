package net.lantemex.tools.jsbridge;

import net.lantemex.tools.core.module.webview.callback.CallbackListener;

class DispatchTask
  implements Runnable
{
  final CallbackListener listener;
  final String key;
  final CallbackDispatcher outer;
  final String value;

  DispatchTask(CallbackDispatcher dispatcher, CallbackListener listener, String key, String value)
  {
    outer = dispatcher;
    this.listener = listener;
    this.key = key;
    this.value = value;
  }

  @Override
  public void run()
  {
    try
    {
      this.listener.dispatch(this.key, this.value);
      return;
    }
    catch (Throwable ignored)
    {
    }
  }
}
