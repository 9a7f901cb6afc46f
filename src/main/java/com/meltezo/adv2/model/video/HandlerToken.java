/*
 * Empty abstract base class with no members and no behavior.
 */
package com.meltezo.adv2.model.video;

public abstract class HandlerToken {
}
