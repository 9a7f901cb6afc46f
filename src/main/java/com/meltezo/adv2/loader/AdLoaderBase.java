/*
 * Declares an empty abstract class with no fields, methods or behavior of its own.
 */
package com.meltezo.adv2.loader;

public abstract class AdLoaderBase {
}
