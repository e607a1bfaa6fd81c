/*
 * Keeps cached records in one SQLite table "a", one row per CacheData with its type, data, time
 * and request id. Callers share one instance from getInstance. Each table operation locks on that
 * instance, opens the database, does its work and closes it again, so operations never overlap.
 * saveAll inserts or updates rows by id, queryEntries reads rows of one type, and remove and
 * deleteAll delete rows by id.
 */
package net.lantemex.tools.storage2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import net.lantemex.tools.core.common.hash.HashUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class CacheDatabase extends SQLiteOpenHelper {
	/**
	 * Column "a" holds the entry type and shares its name with the table; "b" is the data, "c" the
	 * time and "d" the request id, matching the puts in saveAll.
	 */
	private static final String CREATE_TABLE =
			String.format(Locale.US, "create table %s (%s integer primary key autoincrement, %s TINYINT, %s varchar(1024), %s BIGINT, %s varchar(64)) ", 
				"a", "_id", "a", "b", "c", 
					"d");
	
	private static CacheDatabase instance = null;

	private CacheDatabase(Context context) {
		super(context, buildDatabaseName(context), null, 2);
	}
	
	static synchronized CacheDatabase getInstance(Context context) {
		if(instance == null) {
			instance = new CacheDatabase(context.getApplicationContext());
		}
		return instance;
	}
	
	private static String buildDatabaseName(Context context) {
		// format: hash("and" + hash("roid" + pkg + "db") + "1")
		String pkgname = context.getApplicationContext().getPackageName();
		String digest = HashUtil.hash("roid" + pkgname + "db");
		return HashUtil.hash("and" + digest + "1");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops rather than migrates, so any version change discards every cached row.
		db.execSQL(" drop table if exists a");
		onCreate(db);
	}
	
	// ================= Table operations =================
	public boolean remove(CacheData cd) {
		// An id of zero or less means the row was never saved, so false is returned without
		// opening the database.
		if (cd != null && cd.getId() > 0) {
			SQLiteDatabase db = null;
			synchronized(this) {
				db = getWritableDatabase();
				if (db == null)
					return false;

				if (!db.isOpen())
					return false;

				try {
					int ret = db.delete("a", "_id=?",
							new String[] { cd.getId() + "" });
					// True only when a row with that id existed; a thrown delete falls through to
					// the final false.
					if (ret > 0)
						return true;
					else
						return false;
				} catch (Throwable tt) {
				} finally {
					// Closing here means the next operation reopens the database through
					// getWritableDatabase.
					try {
						if(db != null) {
							db.close();
						}
					} catch(Throwable ign){}
				}
				
				return false;
			}
		} else
			return false;
	}

	public boolean deleteAll(List list) {
		if (list != null && list.size() > 0) {
			SQLiteDatabase db = null;
			synchronized(this) {
				db = getWritableDatabase();
				if (db == null)
					return false;

				if (!db.isOpen())
					return false;

				db.beginTransaction();
				try {
					int checkerNumber = 0;
					int commitedNumber = 0;
					for (int i = 0; i < list.size(); i++) {
						CacheData cd = (CacheData) list.get(i);
						if (cd.getId() > 0) {
							checkerNumber++;
							int ret = db.delete("a", "_id=?",
									new String[] { cd.getId() + "" });
							if (ret > 0) {
								commitedNumber++;
							}
						}
					}
					// Commits only if some entry had a positive id and every such delete removed a
					// row; with three saved entries and one already gone, 3 differs from 2, so
					// endTransaction rolls back all deletes and false is returned.
					if (checkerNumber > 0 && checkerNumber == commitedNumber) {
						db.setTransactionSuccessful();
						return true;
					} else
						return false;
				} catch (Throwable tt) {
				} finally {
					try {
						// endTransaction should be in finally block
						if (db != null) {
							db.endTransaction();
							db.close();
						}
					} catch (Throwable ign) {
					}
				}
				return false;
			}
		} else
			return false;
	}

	public boolean saveAll(List dataList) {
		if (dataList != null && dataList.size() > 0) {
			SQLiteDatabase db = null;
			synchronized(this) {
				db = getWritableDatabase();
				if (db == null)
					return false;

				if (!db.isOpen())
					return false;
				db.beginTransaction();
				try {
					for (int i = 0; i < dataList.size(); i++) {
						CacheData cd = (CacheData) dataList.get(i);
						if (cd != null) {
							ContentValues cv = new ContentValues();
							cv.put("b", cd.getData());
							cv.put("c", cd.getTime());
							cv.put("a", cd.getType());
							cv.put("d", cd.getReqId());
							// A positive id updates that row; otherwise a new row is inserted and
							// its generated id is not set on cd.
							if (cd.getId() > 0) {
								db.update("a", cv, "_id=?",
										new String[] { cd.getId() + "" });
							} else {
								db.insert("a", null, cv);
							}
						}
					}
					// An exception skips this line, so endTransaction in finally rolls back the
					// whole batch and false is returned.
					db.setTransactionSuccessful();
					return true;
				} catch (Throwable tt) {
				} finally {
					try {
						if (db != null) {
							db.endTransaction();
							db.close();
						}
					} catch (Throwable ign) {
					}
				}
				return false;
			}
		}
		return false;
	}


	public List queryEntries(int type, int limit) {
		SQLiteDatabase db = null;
		Cursor cs = null;
		List<CacheData> cds = null;

		synchronized(this) {
			db = getReadableDatabase();
			if (db == null)
				return null;

			if (!db.isOpen())
				return null;

			try {
				String[] columns = { "_id", "b", "a", "c",
						"d" };
				String[] args = { Integer.toString(type) };
				cs = db.query("a", columns, "a=?", args, null, null, null,
						Integer.toString(limit));

				int rows = cs.getCount();
				if (rows > 0) {
					cds = new ArrayList<CacheData>();
					while (cs.moveToNext()) {

						// Indices follow the columns array: 0 _id, 1 b, 2 a, 3 c, 4 d.
						long id = cs.getInt(0);
						String data = cs.getString(1);
						int dataType = cs.getInt(2);
						long time  = cs.getLong(3);
						String reqId = cs.getString(4);
						CacheData cd = new CacheData();
						cd.setId((int) id);
						cd.setData(data);
						cd.setType(dataType);
						cd.setTime(time);
						cd.setReqId(reqId);

						cds.add(cd);
					}
				}

			} catch (Throwable tt) {
				// Callers get null on failure and also when no rows match, since cds is only
				// created when rows exist.
				cds = null;
			} finally {
				try {
					if(cs != null) {
						cs.close();
					}
				} catch (Throwable ign) {
				}
				try {
					if(db != null) {
						db.close();
					}
				} catch (Throwable ign) {
				}
			}
		}
		return cds;
	}

}
