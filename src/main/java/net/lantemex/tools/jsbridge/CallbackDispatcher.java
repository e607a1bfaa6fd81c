/*
 * Fans a script string out to every registered CallbackListener, and is itself a CallbackListener,
 * so the tasks here call it as a single sink. One shared instance is created on the first
 * getInstance call, and listeners live in a copy-on-write set created on first use. On the main
 * thread each listener runs inline; on other threads each call is wrapped in a DispatchTask and
 * posted to the main thread. Errors from registration, iteration or any one listener are
 * swallowed, so one failing listener does not stop the rest.
 */
package net.lantemex.tools.jsbridge;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

import net.lantemex.tools.util.MainThreadPoster;
import net.lantemex.tools.core.module.webview.callback.CallbackListener;

public class CallbackDispatcher implements CallbackListener
{
    private static CallbackDispatcher instance = null;
    // Copy-on-write, so a dispatch on one thread iterates a snapshot while another adds or removes.
    private CopyOnWriteArraySet<CallbackListener> listeners = null;

    public static CallbackDispatcher getInstance()
    {
        if (instance == null)
        {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    /**
     * Synchronized so that two threads creating the set at the same moment end up sharing one set.
     */
    private synchronized CopyOnWriteArraySet<CallbackListener> getListeners()
    {
        if (listeners == null)
        {
            listeners = new CopyOnWriteArraySet<CallbackListener>();
        }
        return listeners;
    }

    public void addListener(CallbackListener listener)
    {
        try
        {
            if (listener != null)
            {
                CopyOnWriteArraySet<CallbackListener> set = getListeners();
                if (set != null)
                {
                    // Because this is a set, registering the same listener twice still gives it
                    // one call per dispatch.
                    set.add(listener);
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    public void removeListener(CallbackListener listener)
    {
        try
        {
            if (listener != null)
            {
                CopyOnWriteArraySet<CallbackListener> set = getListeners();
                if (set != null)
                {
                    set.remove(listener);
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }

    @Override
    public void dispatch(String target, String script)
    {
        try
        {
            Iterator<CallbackListener> iterator = getListeners().iterator();
            while (iterator.hasNext())
            {
                try
                {
                    CallbackListener listener = iterator.next();
                    if (listener != null)
                    {
                        // Listeners are called directly on the main thread, otherwise posted to it.
                        if (MainThreadPoster.isMainThread()) {
                            listener.dispatch(target, script);
                        } else {
                            // Each listener gets its own posted task, so from a background thread
                            // the calls run on the main thread rather than here.
                            MainThreadPoster.getInstance().post(new DispatchTask(this, listener, target, script));
                        }
                    }
                }
                catch (Throwable ignored)
                {
                }
            }
        }
        catch (Throwable ignored)
        {
        }
    }
}
