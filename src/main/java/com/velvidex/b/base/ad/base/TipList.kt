/*
 * Ordered Tips list that G5AdVideo renders as styled toast lines.
 */
package com.velvidex.b.base.ad.base

class TipList : ArrayList<Tips>()
