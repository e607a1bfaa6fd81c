/*
 * Queues analytics events through StatContext.send and checks the CacheDatabase singleton: the
 * queued row's JSON fields, type and time, query limits, removal rules and the database file name.
 * emptied() clears type-2 rows before each test, so the counts below start from zero.
 */
package net.lantemex.tools.storage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.Arrays;
import java.util.List;

import net.lantemex.tools.core.common.hash.HashUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheDatabaseTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private boolean send(String action) {
		// Each event carries the label "button" and the value 3; only the action differs between
		// calls.
		return new StatContext(app).send(new EventBuilder().setAction(action).setLabel("button").setValue(3));
	}

	/** The singleton outlives a test, so each test starts from an empty queue. */
	private CacheDatabase emptied() {
		CacheDatabase database = CacheDatabase.getInstance(app);
		// queryEntries returns null, not an empty list, when nothing matches, so the null check is
		// needed.
		List rows = database.queryEntries(2, 100);
		if (rows != null)
			database.deleteAll(rows);
		return database;
	}

	@Test
	public void anEventIsQueuedAsARowOfType2() throws Exception {
		CacheDatabase database = emptied();
		assertNull(database.queryEntries(2, 10));
		assertTrue(send("open"));

		List entries = database.queryEntries(2, 10);
		assertEquals(1, entries.size());
		CacheData row = (CacheData) entries.get(0);
		JSONObject data = new JSONObject(row.getData());
		assertEquals("open", data.getString("ac"));
		assertEquals("button", data.getString("lb"));
		assertEquals("3", data.getString("val"));
		assertEquals(2, row.getType());
		assertTrue(System.currentTimeMillis() - row.getTime() < 60000);
		// No rows exist of type 1; events are queued only as type 2.
		assertNull(database.queryEntries(1, 10));

		// The database name is a nested hash: the hash of "roid" + package + "db" is wrapped in
		// "and" … "1" and hashed again.
		String name = HashUtil.hash("and" + HashUtil.hash("roid" + app.getPackageName() + "db") + "1");
		assertEquals(name, database.getDatabaseName());
	}

	@Test
	public void removeAndDeleteAllDropOnlySavedRows() {
		CacheDatabase database = emptied();
		send("a");
		send("b");
		send("c");
		List entries = database.queryEntries(2, 10);
		assertEquals(3, entries.size());
		assertEquals(2, database.queryEntries(2, 2).size());

		// remove returns false for a row that was never saved or was already removed.
		assertFalse(database.remove(new CacheData()));
		assertTrue(database.remove((CacheData) entries.get(0)));
		assertFalse(database.remove((CacheData) entries.get(0)));
		assertFalse(database.deleteAll(Arrays.asList(new CacheData())));
		// deleteAll fails as a whole when any listed row is missing, so the two remaining rows are
		// untouched until a list containing only them is passed.
		assertFalse(database.deleteAll(entries));
		assertEquals(2, database.queryEntries(2, 10).size());

		assertTrue(database.deleteAll(entries.subList(1, 3)));
		assertNull(database.queryEntries(2, 10));
	}
}
