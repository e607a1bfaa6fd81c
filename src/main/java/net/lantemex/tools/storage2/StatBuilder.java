package net.lantemex.tools.storage2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Collects the properties of one analytics entry.
 */
public class StatBuilder {
	protected Map<String, String> params = new HashMap<String, String>();

	/**
	 * A row of type 1 whose data is the JSON of the properties, stamped with the current time.
	 */
	CacheData build(StatContext stat) {
		CacheData cd = new CacheData();
		// The properties become text here, so later changes to params do not reach this row.
		cd.setData(new JSONObject(params).toString());
		cd.setTime(System.currentTimeMillis());
		cd.setType(1);
		return cd;
	}
}
