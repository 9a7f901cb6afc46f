/*
 * Supplies two static predicates returning fixed true and false results.
 */
package app.flags;

public abstract class Constants {

    public static boolean alwaysTrue() {
        return true;
    }

    public static boolean alwaysFalse() {
        return false;
    }
}
