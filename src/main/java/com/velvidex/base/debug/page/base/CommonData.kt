package com.velvidex.base.debug.page.base

/** A key and its value, one row of an info list. */
class CommonData<K, V>(var key: K, var value: V)
