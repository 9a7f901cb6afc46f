/*
 * Declares an empty abstract class; it contains no members at all.
 */
package com.meltezo.adv2.loader.adplan;

public abstract class PlanForMarker {
}
