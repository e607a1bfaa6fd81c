/*
 * Carries one listener, target and script to the main thread and replays the call there,
 * swallowing anything the listener throws; the dispatcher reference is stored but not read in run.
 */
package net.lantemex.tools.jsbridge;

import net.lantemex.tools.core.module.webview.callback.CallbackListener;

class DispatchTask
  implements Runnable
{
  final CallbackListener listener;
  final String target;
  final CallbackDispatcher dispatcher;
  final String script;

  DispatchTask(CallbackDispatcher dispatcher, CallbackListener listener, String target, String script)
  {
    this.dispatcher = dispatcher;
    this.listener = listener;
    this.target = target;
    this.script = script;
  }

  @Override
  public void run()
  {
    try
    {
      this.listener.dispatch(this.target, this.script);
    }
    catch (Throwable ignored)
    {
    }
  }
}
