/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn;

import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;

/** An adn adapter of rewarded video. */
public abstract class BaseRewardedVideoAdn<T> extends BaseAdn<T> {
    protected BaseRewardedVideoAdn(AdnConfig adnInfo, AdTask adTask) {
        super(adnInfo, adTask);
    }

    public abstract void show();

    public abstract void pause();

    public abstract void resume();
}
