/*
 * Stand-in for the "Ali" mediation SDK the app names com.elravo (a "Noah" ad-aggregation engine),
 * which can't be had here: only the members its adapters call.
 */
package com.elravo.sdk.business.adn;

import com.elravo.api.AdError;

import java.util.List;

public final class AdnLoader {
    private AdnLoader() {
    }

    /** What the mediation hears of an adn's load. */
    public interface LoadListener<T> {
        void onLoadStart();

        void onAdLoaded(List<T> ads);

        void onAdLoadFailed(AdError error);
    }

    /** One load of an adn: the mediation's listener. */
    public static class LoadRequest<T> {
        public final LoadListener<T> listener;

        public LoadRequest(LoadListener<T> listener) {
            this.listener = listener;
        }
    }
}
