package net.lantemex.tools.core.module.stats.data.entity;

import net.lantemex.tools.core.common.store.Persistable;

import org.json.JSONObject;

/**
 * The outcome of one task: its status and when it ended. Kept for seven days.
 */
public class StatsRecord implements Persistable {
	private String key;
	private int status;
	private long time;

	@Override
	public String serialize() {
		try {
			JSONObject root = new JSONObject();
			root.put("status", status);
			root.put("time", time);
			return root.toString();
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public boolean deserialize(String serialized) {
		try {
			// A missing field throws and gives false. status may already be set by then.
			JSONObject root = new JSONObject(serialized);
			status = root.getInt("status");
			time = root.getLong("time");
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	@Override
	public long getTtl() {
		// 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms, seven days.
		return 7 * 24 * 60 * 60 * 1000L;
	}

	@Override
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
