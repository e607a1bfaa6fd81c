package net.lantemex.tools.core.module.task;

import android.content.Context;

import java.util.ArrayList;

import net.lantemex.tools.core.common.download.config.DownloadConfig;
import net.lantemex.tools.core.common.util.KeyUtils;
import net.lantemex.tools.core.module.stats.data.entity.StatsRecord;
import net.lantemex.tools.core.module.stats.data.store.RecordStore;
import net.lantemex.tools.core.module.task.model.TaskItem;
import net.lantemex.tools.core.module.task.model.TaskState;
import net.lantemex.tools.core.sdk.command.bridge.handler.TaskHandler;
import net.lantemex.tools.download.task.DownloadController;
import net.lantemex.tools.download.task.DownloadTask;

public class TaskRunner {
	/**
	 * Downloads each item's source on this thread, keeps its state, and saves a StatsRecord of
	 * the outcome (status 1 done, 2 incomplete, 3 given up, as DownloadTask counts them) under the
	 * key of its url. Items without a source are skipped.
	 */
	public static void execute(Context context, TaskHandler handler, ArrayList items) {
		// Each item has its own try, so one bad item does not stop the rest. Elements that are not
		// TaskItems throw on the cast and are skipped.
		for (Object o : items) {
			try {
				TaskItem item = (TaskItem) o;
				if (item == null || item.getSource() == null || item.getSource().getUrl() == null)
					continue;
				// Reuses the item's state when it has one, so callers holding it see the updates.
				TaskState state = item.getState() != null ? item.getState() : new TaskState();
				item.setState(state);
				state.setRunning(true);
				DownloadController controller = new DownloadController(context, item.getSource(), new DownloadConfig(), null);
				// The whole stage chain runs on this thread before the next line.
				controller.run();
				DownloadTask worker = controller.getWorker();
				// Success is judged by the target file alone, not by the worker.
				boolean finished = controller.getTargetFile().exists();
				state.setRunning(false);
				state.setFinished(finished);
				state.setProgress(finished ? 100 : worker.getProgress());

				StatsRecord record = new StatsRecord();
				// Uses the same KeyUtils hash as TimedCache, so one url gives one key in both
				// stores.
				record.setKey(KeyUtils.toKey(item.getSource().getUrl()));
				// 1 means the target exists, 2 that the worker aborted, 3 anything else.
				record.setStatus(finished ? 1 : worker.isAborted() ? 2 : 3);
				record.setTime(System.currentTimeMillis());
				RecordStore.getInstance(context).save(record);
			} catch (Throwable t) {
			}
		}
	}
}
