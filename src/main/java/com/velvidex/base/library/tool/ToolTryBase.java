/*
 * Declares an empty abstract base type with no members or behavior.
 */
package com.velvidex.base.library.tool;

public abstract class ToolTryBase {
}
