package com.velvidex.base.debug.page.tabs.info

import com.velvidex.base.debug.page.base.BaseData

/** A row of an info list: key and value. */
class InfoData(var key: String, var value: String?, type: Int) : BaseData(type)
