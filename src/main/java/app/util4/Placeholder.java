/*
 * Declares no members and cannot be instantiated directly.
 */
package app.util4;

public abstract class Placeholder {

}
