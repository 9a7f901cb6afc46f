/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn;

import android.view.ViewGroup;

import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;

/** An adn adapter of splash ads, shown in the app's container. */
public abstract class BaseSplashAdn<T> extends BaseAdn<T> {
    protected BaseSplashAdn(AdnConfig adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    public abstract void show(ViewGroup container);
}
