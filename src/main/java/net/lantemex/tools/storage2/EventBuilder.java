package net.lantemex.tools.storage2;

public class EventBuilder extends StatBuilder {
	/**
	 * Sets the <code>ac</code> property to the given value.
	 * @param action Action property value.
	 */
	public EventBuilder setAction (String action) {
		params.put("ac", action);
		return this;
	}


	/**
	 * Sets the <code>lb</code> property to the given value.
	 * @param label Label property value.
	 */
	public EventBuilder setLabel(String label) {
		params.put("lb", label);
		return this;
	}


	/**
	 * Sets the <code>val</code> property to the given value.
	 * @param value Value property value.
	 */
	public EventBuilder setValue(long value) {
		params.put("val", Long.toString(value));
		return this;
	}

	@Override
	CacheData build(StatContext stat) {
		CacheData cd = super.build(stat);
		// event entries are stored with type 2
		cd.setType(2);
		return cd;
	}
}
