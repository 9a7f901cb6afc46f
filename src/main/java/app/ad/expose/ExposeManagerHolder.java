/*
 * Holds one process-wide ExposeManager, created eagerly when the class loads.
 */
package app.ad.expose;

public abstract class ExposeManagerHolder {

    public static volatile ExposeManager instance = new ExposeManager();
}
