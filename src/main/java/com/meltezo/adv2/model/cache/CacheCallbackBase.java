/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.meltezo.adv2.model.cache;

public abstract class CacheCallbackBase {}
