/*
 * An empty class with no fields or methods.
 */
package engine;

public class Holder {
}
