/*
 * Exercises the stores used around sessions: RecordStore keyed records with a time-to-live,
 * TimedCache expiry, StringCipher round trips, and SessionStore's register, createSession and
 * removeSession against StoreRegistry's primary store. The stores come from getInstance on the
 * application, so the tests use distinct keys ("k1", "k2", different URLs) to keep their data
 * apart. Several tests sleep past a lifetime, so they take real time.
 */
package net.lantemex.tools.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import net.lantemex.tools.cache.TimedCache;
import net.lantemex.tools.core.common.hash.HashUtil;
import net.lantemex.tools.core.module.auth.credential.Credentials;
import net.lantemex.tools.core.module.stats.data.entity.StatsRecord;
import net.lantemex.tools.core.module.stats.data.store.RecordStore;
import net.lantemex.tools.core.security.cipher.StringCipher;
import net.lantemex.tools.storage.StoreRegistry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void aSavedRecordIsFoundByItsKeyUntilRemoved() {
		RecordStore store = RecordStore.getInstance(app);
		StatsRecord record = new StatsRecord();
		record.setKey("k1");
		record.setStatus(3);
		record.setTime(1234L);
		assertTrue(store.save(record));

		// find returns the saved fields for a known key. For a removed or unknown key it returns
		// an empty record with status and time 0, not null.
		StatsRecord found = store.find("k1");
		assertEquals(3, found.getStatus());
		assertEquals(1234L, found.getTime());

		assertTrue(store.remove("k1"));
		assertEquals(0, store.find("k1").getStatus());
		assertEquals(0, store.find("unknown").getTime());
	}

	@Test
	public void aRecordPastItsTimeToLiveIsNotLoaded() throws Exception {
		RecordStore store = RecordStore.getInstance(app);
		// Overriding getTtl gives a 500 ms lifetime: load succeeds at once and fails after 600 ms.
		StatsRecord shortLived = new StatsRecord() {
			@Override
			public long getTtl() {
				return 500;
			}
		};
		shortLived.setKey("k2");
		shortLived.setStatus(1);
		store.save(shortLived);
		assertTrue(store.load(shortLived));
		Thread.sleep(600);
		assertFalse(store.load(shortLived));
	}

	@Test
	public void timedContentIsLoadedUntilItExpires() throws Exception {
		// The lifetime of 200 ms, followed by a 300 ms sleep, shows expired content loads as null,
		// the same as a URL never saved.
		TimedCache.save(app, "http://127.0.0.1/a", "content", 200);
		assertEquals("content", TimedCache.load(app, "http://127.0.0.1/a"));
		assertNull(TimedCache.load(app, "http://127.0.0.1/b"));
		Thread.sleep(300);
		assertNull(TimedCache.load(app, "http://127.0.0.1/a"));
	}

	@Test
	public void stringCipherRoundTripsAndRefusesAWrongKeyOrBadInput() {
		// A wrong key, text that is not Base64, or a ciphertext cut to 20 characters each decrypt
		// to null rather than throwing.
		String sealed = StringCipher.encrypt("secret token", "key one");
		assertFalse(sealed.contains("secret"));
		assertEquals("secret token", StringCipher.decrypt(sealed, "key one"));
		assertNull(StringCipher.decrypt(sealed, "key two"));
		assertNull(StringCipher.decrypt("not base64 !", "key one"));
		assertNull(StringCipher.decrypt(sealed.substring(0, 20), "key one"));
	}

	/**
	 * Encodes one string under "v"; fromJson returns false when "v" is absent, which tells the
	 * caller that decoding failed.
	 */
	static class Codec implements JsonCodec {
		String value;

		public JSONObject toJson() {
			try {
				return new JSONObject().put("v", value);
			} catch (Exception e) {
				return null;
			}
		}

		public boolean fromJson(JSONObject root) {
			value = root.optString("v", null);
			return value != null;
		}
	}

	/**
	 * CacheEntry writes every field under the hidden key "", so each value replaces the one before,
	 * and a null label removes the key: what is stored is {"":expiry}. Loading then reads that
	 * number as the encrypted url, cannot decrypt it, and createSession gives null.
	 */
	@Test
	public void aRegisteredSessionIsStoredButCannotBeLoadedBackUnderTheHiddenKeys() {
		// The URL has surrounding spaces, and the store keys entries by the hash of the trimmed
		// URL, as the lookup below shows.
		String url = " http://127.0.0.1/session ";
		CacheEntry entry = new CacheEntry(url, null);
		entry.setReferrer("http://127.0.0.1/from");
		entry.setToken("token");
		Codec codec = new Codec();
		codec.value = "data";
		entry.setCodec(codec);
		Credentials credentials = new Credentials();
		credentials.setUid("u1");
		entry.setCredentials(credentials);
		entry.setExpiry(77);
		SessionStore store = SessionStore.getInstance(app);
		CodecFallback fallback = new CodecFallback() {
			protected JsonCodec createCodec() {
				return new Codec();
			}
		};

		assertTrue(store.register(app, entry));
		String stored = StoreRegistry.getPrimaryStore(app).get(HashUtil.hash(url.trim()));
		assertTrue(stored, stored.endsWith(":{\"\":77}"));
		assertNull(store.createSession(app, url, fallback));

		// Removal with the untrimmed URL deletes the same trimmed-hash entry, after which the
		// primary store returns null for it.
		assertTrue(store.removeSession(url));
		assertNull(StoreRegistry.getPrimaryStore(app).get(HashUtil.hash(url.trim())));
	}
}
