/*
 * Receives a variable's value together with that variable's name.
 */
package app.binding.xml;

public interface ValueCallback2 {
	void accept(String value, String variableName);
}
