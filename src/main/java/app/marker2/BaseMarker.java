/*
 * Declares an empty abstract base type with no members or behavior.
 */
package app.marker2;

public abstract class BaseMarker {
}
