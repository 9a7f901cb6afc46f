/*
 * Stores one engine variable's text and notifies its registered callbacks of each real change.
 * getValue reports an unset value as an empty string.
 */
package app.binding.xml;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import engine.AdContext;

/**
 * One engine variable: a named text value ("" until set) that tells its callbacks each change.
 */
public class Variable {
	public AdContext host;
	public String name;
	public String type;
	public volatile String value;
	public List<ValueCallback2> callbacks = new CopyOnWriteArrayList<ValueCallback2>();

	public Variable(AdContext theHost, String theName) {
		host = theHost;
		name = theName;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value == null ? "" : value;
	}

	public void setValue(String newValue) {
		// Equal values, including null replacing null, return here. Callbacks thus run only on a
		// change and get the new value, possibly null, together with the name.
		if (newValue == null ? value == null : newValue.equals(value)) return;
		value = newValue;
		for (ValueCallback2 callback : callbacks) {
			callback.accept(newValue, name);
		}
	}

	public void addCallback(ValueCallback2 callback) {
		callbacks.add(callback);
	}
}
