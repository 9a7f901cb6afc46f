/*
 * Declares an empty abstract base class with no members or behavior.
 */
package app.placeholder;

public abstract class EmptyCaseBase {
}
