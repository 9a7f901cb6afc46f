package com.meltezo.base.sdk.ad.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an int that holds an ad type code (the four-digit type of the ad config, e.g. 1015, 1083).
 */
@Retention(RetentionPolicy.SOURCE)
public @interface AdType {
}
