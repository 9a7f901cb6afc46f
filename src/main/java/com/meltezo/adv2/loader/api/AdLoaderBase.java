/*
 * Empty abstract base type with no members.
 */
package com.meltezo.adv2.loader.api;

public abstract class AdLoaderBase {

}
