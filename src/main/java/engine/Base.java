/*
 * An abstract type with no members, which Loader2 extends.
 */
package engine;

public abstract class Base {
}
