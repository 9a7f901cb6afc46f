/*
 * Empty abstract base declaring nothing beyond a public no-argument constructor.
 */
package app.binder;

public abstract class IdProviderBase {
    public IdProviderBase() {
    }
}
