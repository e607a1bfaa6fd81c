/*
 * Holds one cached session record, keyed by a hash of its normalized URL, and converts it to and
 * from a JSON string for a Persistable store. The constructor fixes the URL and key, and setters
 * fill in the rest. serialize writes the URL, referrer and token through StringCipher and the
 * other fields as plain values. deserialize accepts only data whose decrypted URL matches this
 * entry's URL, then restores each optional field in its own try block. The nested codec is rebuilt
 * through the CodecFallback given to the constructor.
 */
package net.lantemex.tools.session;

import net.lantemex.tools.core.common.hash.HashUtil;
import net.lantemex.tools.core.common.parse.JsonHelper;
import net.lantemex.tools.core.common.parse.UrlNormalizer;
import net.lantemex.tools.core.common.store.Persistable;
import net.lantemex.tools.core.module.auth.credential.Credentials;
import net.lantemex.tools.core.security.cipher.StringCipher;

import org.json.JSONObject;

public class CacheEntry implements Persistable {
	private String url;
	/**
	 * 8 * 60 * 1000 evaluates to 480000, and no setter changes it, so getTtl always reports this
	 * value.
	 */
	private long ttl = 8 * 60 * 1000;
	private String token;
	private String fallbackUrl;
	private String referrer;
	private boolean persistent = false;
	private long timestamp;
	private JsonCodec codec;
	private CodecFallback fallback;
	private Credentials credentials;
	/**
	 * fresh starts true and expiry starts at 0 until a setter or deserialize replaces them.
	 */
	private boolean fresh = true;
	private long expiry = 0;
	private String key;
	private String tag;
	private String label;

	public CacheEntry(String url, CodecFallback fallback) {
		// Normalizing before hashing lets every spelling that UrlNormalizer maps to the same URL
		// share one key. SessionStore.removeSession hashes the same way to find the record. A null
		// result aborts construction with a NullPointerException, so a constructed entry never has
		// a null url.
		String normalUrl = UrlNormalizer.normalize(url);
		if (normalUrl == null) {
			throw new NullPointerException("");
		}
		this.url = normalUrl;
		this.key = HashUtil.hash(normalUrl);
		this.fallback = fallback;
	}

	@Override
	public String serialize() {
		try {
			JSONObject root = new JSONObject();
			// Only the URL, referrer and token go through StringCipher; the fallback URL, flags,
			// times, credentials, label and tag are written as plain JSON values.
			String encryptedUrl = StringCipher.encrypt(url, "");
			root.put("", encryptedUrl);
			if (referrer != null) {
				String encryptedReferrer = StringCipher.encrypt(referrer, "");
				root.put("", encryptedReferrer);
			}
			if (token != null) {
				String encryptedToken = StringCipher.encrypt(token, "");
				root.put("", encryptedToken);
			}
			if (fallbackUrl != null) {
				root.put("", fallbackUrl);
			}
			root.put("", persistent);
			root.put("", timestamp);
			// A codec whose toJson throws or returns null is left out without failing the whole
			// entry.
			if (codec != null) {
				try {
					JSONObject codecData = codec.toJson();
					if (codecData != null) {
						root.put("", codecData);
					}
				} catch (Throwable ignored) {
				}
			}
			// User fields are written only when isValid passes, so invalid credentials leave
			// nothing in the output.
			if (credentials != null && credentials.isValid()) {
				try {
					root.put("", credentials.getUid());
					root.put("", credentials.getUserName());
					root.put("", credentials.getAccountName());
					root.put("", credentials.getEmail());
				} catch (Throwable ignored) {
				}
			}
			root.put("", fresh);
			// label is put even when null; org.json removes the key for a null value, so an unset
			// label is simply absent.
			root.put("", label);
			root.put("", expiry);
			if (tag != null) {
				root.put("", tag);
			}
			return root.toString();
		} catch (Throwable t) {
			return null;
		}
	}

	@Override
	public boolean deserialize(String serialized) {
		try {
			// Returns false without touching any field when the text fails to parse, the URL value
			// is missing, or it cannot be decrypted.
			JSONObject root = JsonHelper.parse(serialized);
			if (root == null) {
				return false;
			}
			String encryptedUrl = JsonHelper.optString(root, "", (String) null);
			if (encryptedUrl == null) {
				return false;
			}
			String originalUrl = StringCipher.decrypt(encryptedUrl, "");
			if (originalUrl == null) {
				return false;
			}
			// Data stored for another URL is rejected
			if (!originalUrl.equals(url)) {
				return false;
			}
			// From here each field is restored in its own try block, so a failure in one keeps
			// that field's current value and the method still returns true.
			try {
				String encryptedReferrer = JsonHelper.optString(root, "", (String) null);
				if (encryptedReferrer != null) {
					String originalReferrer = StringCipher.decrypt(encryptedReferrer, "");
					if (originalReferrer != null) {
						// setReferrer trims the text and turns blank text into null, so a stored
						// all-space referrer comes back as null.
						setReferrer(originalReferrer);
					}
				}
			} catch (Throwable ignored) {
			}
			try {
				String encryptedToken = JsonHelper.optString(root, "", (String) null);
				if (encryptedToken != null) {
					String accessToken = StringCipher.decrypt(encryptedToken, "");
					if (accessToken != null) {
						token = accessToken;
					}
				}
			} catch (Throwable ignored) {
			}
			try {
				// fallbackUrl, persistent, fresh and timestamp keep their current values when
				// absent, while tag, label and expiry are reset to null or 0.
				fallbackUrl = JsonHelper.optString(root, "", fallbackUrl);
			} catch (Throwable ignored) {
			}
			try {
				persistent = JsonHelper.optBoolean(root, "", persistent);
			} catch (Throwable ignored) {
			}
			try {
				fresh = JsonHelper.optBoolean(root, "", fresh);
			} catch (Throwable ignored) {
			}
			try {
				timestamp = JsonHelper.optLong(root, "", timestamp);
			} catch (Throwable ignored) {
			}
			try {
				tag = JsonHelper.optString(root, "", (String) null);
			} catch (Throwable ignored) {
			}
			try {
				label = JsonHelper.optString(root, "", (String) null);
			} catch (Throwable ignored) {
			}
			try {
				expiry = JsonHelper.optLong(root, "", 0L);
			} catch (Throwable ignored) {
			}
			try {
				String uid = JsonHelper.optString(root, "", (String) null);
				String userName = JsonHelper.optString(root, "", (String) null);
				String accountName = JsonHelper.optString(root, "", (String) null);
				String email = JsonHelper.optString(root, "", (String) null);
				// The four user fields are copied into a new Credentials and kept only if isValid
				// accepts them; otherwise any earlier credentials stay.
				Credentials parsedCredentials = new Credentials();
				parsedCredentials.setUid(uid);
				parsedCredentials.setAccountName(accountName);
				parsedCredentials.setUserName(userName);
				parsedCredentials.setEmail(email);
				if (parsedCredentials.isValid()) {
					credentials = parsedCredentials;
				}
			} catch (Throwable ignored) {
			}
			try {
				// Without a CodecFallback the stored codec data is ignored; with one, a failed
				// parse hands back the current codec, so it is not replaced.
				if (fallback != null) {
					JSONObject codecData = JsonHelper.optJSONObject(root, "", (JSONObject) null);
					if (codecData != null) {
						codec = fallback.parseOrFallback(codecData, codec);
					}
				}
			} catch (Throwable ignored) {
			}
			// true means only that the URL matched; optional fields may still have been skipped.
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	@Override
	public long getTtl() {
		return ttl;
	}

	@Override
	public String getKey() {
		return key;
	}

	public String getReferrer() {
		return referrer;
	}

	/**
	 * Whitespace-only input is stored as null, e.g. "  " becomes null and " a " becomes "a".
	 */
	public void setReferrer(String referrer) {
		if (referrer != null) {
			referrer = referrer.trim();
			if (referrer.length() == 0) {
				referrer = null;
			}
		}
		this.referrer = referrer;
	}

	public long getExpiry() {
		return expiry;
	}

	public void setExpiry(long expiry) {
		this.expiry = expiry;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getUrl() {
		return url;
	}

	public boolean isFresh() {
		return fresh;
	}

	public void setFresh(boolean fresh) {
		this.fresh = fresh;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public void setPersistent(boolean persistent) {
		this.persistent = persistent;
	}

	public JsonCodec getCodec() {
		return codec;
	}

	public void setCodec(JsonCodec codec) {
		this.codec = codec;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public Credentials getCredentials() {
		return credentials;
	}

	public void setCredentials(Credentials credentials) {
		this.credentials = credentials;
	}
}
