/*
 * Declares an empty abstract class that can only be used through subclasses.
 */
package com.meltezo.adv2.model.cache.bidding;

public abstract class PlaceholderMarker {
}
