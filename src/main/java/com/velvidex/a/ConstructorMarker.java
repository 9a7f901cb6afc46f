/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.velvidex.a;

public abstract class ConstructorMarker {
}
