/*
 * Plain holder for one cached row: an id, string data, a time, an integer type and a request id,
 * with no checks in its setters.
 */
package net.lantemex.tools.storage2;

/**
 * One row of CacheDatabase.
 */
public class CacheData {
	private int id;
	private String data;
	/**
	 * StatBuilder fills this from System.currentTimeMillis, so its rows hold epoch milliseconds.
	 */
	private long time;
	/**
	 * StatBuilder sets this to 1 for analytics rows.
	 */
	private int type;
	private String reqId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
}
