package com.velvidex.base.debug.page.tabs.memory.basic

import com.velvidex.base.debug.page.base.BaseData

/** A row of the memory list: what is measured and its figure. */
class MemoryData(var key: String, var value: String, type: Int) : BaseData(type)
