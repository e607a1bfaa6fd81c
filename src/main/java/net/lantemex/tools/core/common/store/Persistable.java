package net.lantemex.tools.core.common.store;

/**
 * An object kept as text in an ObjectStore under its key, for at most its time to live.
 */
public interface Persistable {
	String serialize();

	boolean deserialize(String serialized);

	/**
	 * In milliseconds, compared against the age of the stored entry.
	 */
	long getTtl();

	String getKey();
}
