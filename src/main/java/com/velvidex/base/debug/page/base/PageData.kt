package com.velvidex.base.debug.page.base

/** One page of a pager: its title, its view and its tab id (see TabID). */
class PageData(var name: String, var baseView: BaseView, var type: Int)
