/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.velvidex.base.business.enter.before;

public abstract class EnterBeforeBase {
}
