/*
 * Runs a batch of task items through TaskRunner, then reports each item's state to a JavaScript
 * callback in the page named by target. After execution, each item with a source URL becomes a
 * JSON object with single-letter keys. The object combines the item's task state with the status
 * and time of the StatsRecord found under a key derived from its URL. The collected array is
 * wrapped in one "javascript:" call string and handed to CallbackDispatcher. Failures in every
 * step are swallowed, and the outer catch still attempts to dispatch whatever results were
 * collected.
 */
package net.lantemex.tools.jsbridge;

import android.content.Context;

import java.util.ArrayList;

import net.lantemex.tools.core.common.util.KeyUtils;
import net.lantemex.tools.core.module.stats.data.entity.StatsRecord;
import net.lantemex.tools.core.module.stats.data.store.RecordStore;
import net.lantemex.tools.core.module.task.TaskRunner;
import net.lantemex.tools.core.module.task.model.TaskItem;
import net.lantemex.tools.core.module.task.model.TaskState;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskHandler;

import org.json.JSONArray;
import org.json.JSONObject;

public class BatchReportTask implements Runnable
{
  private Context context;
  /**
   * Raw list expected to hold TaskItem elements; each one is cast during reporting.
   */
  private ArrayList items;
  private String callbackName;
  private long callbackId;
  /**
   * Collects one JSON object per reported item; it is created on the first reported item, so it
   * stays null when nothing is reported and then no callback is sent.
   */
  private JSONArray results;
  private String target;
  private TaskHandler handler = null;

  public BatchReportTask(Context context, TaskHandler handler, ArrayList items, String callbackName, long callbackId, String target)
  {
    this.context = context;
    this.items = items;
    this.callbackName = callbackName;
    this.callbackId = callbackId;
    this.target = target;
    this.handler = handler;
  }

  @Override
  public void run()
  {
    try
    {
      // With no context or no items there is nothing to run; this branch only dispatches if
      // results already hold entries.
      if ((this.context == null) || (this.items == null) || (this.items.size() == 0)) {
        try
        {
          if ((this.callbackName != null) && (this.results != null) && (this.results.length() > 0))
          {
            String str = this.results.toString();
            // Twice the JSON length leaves room for the prefix, callback name and id without the
            // builder growing.
            StringBuilder builder = new StringBuilder(str.length() * 2);
            // For example, callbackName "onDone", id 5 and results [{...}] give
            // "javascript:onDone(5,[{...}])".
            builder.append("javascript:").append(this.callbackName).append("(").append(this.callbackId).append(",").append(str).append(")");

            CallbackDispatcher.getInstance().dispatch(this.target, builder.toString());
          }
          return;
        }
        catch (Throwable ignored)
        {
          return;
        }
      }
      // Execution comes before reporting so the states read below reflect the finished run.
      TaskRunner.execute(this.context, this.handler, this.items);
      if (this.callbackName != null)
      {
        int size = this.items.size();
        for (int index = 0; index < size; index++)
        {
          TaskItem item = (TaskItem)this.items.get(index);
          try
          {
            // Items without a source URL are left out of the report.
            if ((item == null) || (item.getSource() == null) || (item.getSource().getUrl() == null)) {
              continue;
            }
            if (item.getState() == null) {
              // An empty TaskState lets the isFinished, isRunning and getProgress reads below
              // proceed instead of failing on a null state.
              item.setState(new TaskState());
            }
          }
          catch (Throwable ignored)
          {
          }
          try
          {
            if (this.callbackName != null)
            {
              if (this.results == null) {
                this.results = new JSONArray();
              }
              JSONObject json = new JSONObject();
              json.put("a", item.getSource().getUrl());
              json.put("b", item.getId());

              // Booleans are sent as 1 or 0.
              json.put("c", item.getState().isFinished() ? 1 : 0);
              json.put("d", item.getState().isRunning() ? 1 : 0);
              json.put("e", item.getState().getProgress());

              // Key f is present only when the item has extra data.
              if (item.getExtra() != null) {
                json.put("f", item.getExtra().getValue());
              }
              json.put("g", item.getState().isPaused() ? 1 : 0);

              RecordStore store = RecordStore.getInstance(this.context);
              // Any exception from this lookup or the record reads is swallowed by the catch
              // below, and the item is left out of the report because the put is skipped.
              StatsRecord record = store.find(KeyUtils.toKey(item.getSource().getUrl()));
              json.put("h", record.getStatus());
              json.put("i", record.getTime());

              this.results.put(json);
            }
          }
          catch (Throwable ignored)
          {
          }
        }
      }
      try
      {
        // Final dispatch after the loop, sent only when at least one item was reported.
        if ((this.callbackName != null) && (this.results != null) && (this.results.length() > 0))
        {
          String str = this.results.toString();
          StringBuilder builder = new StringBuilder(str.length() * 2);
          builder.append("javascript:").append(this.callbackName).append("(").append(this.callbackId).append(",").append(str).append(")");

          CallbackDispatcher.getInstance().dispatch(this.target, builder.toString());
        }
        return;
      }
      catch (Throwable ignored)
      {
      }
    }
    catch (Throwable error)
    {
      try
      {
        // Reached when an exception escapes, for example from TaskRunner; any entries gathered
        // before it are still delivered.
        if ((this.callbackName != null) && (this.results != null) && (this.results.length() > 0))
        {
          String str = this.results.toString();
          StringBuilder builder = new StringBuilder(str.length() * 2);
          builder.append("javascript:").append(this.callbackName).append("(").append(this.callbackId).append(",").append(str).append(")");

          CallbackDispatcher.getInstance().dispatch(this.target, builder.toString());
        }
        return;
      }
      catch (Throwable ignored)
      {
      }
    }
  }
}
