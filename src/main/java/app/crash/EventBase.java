/*
 * Abstract base with no members, so it adds no state or behavior.
 */
package app.crash;

public abstract class EventBase {
}
