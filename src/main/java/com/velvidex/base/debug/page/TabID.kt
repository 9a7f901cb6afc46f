package com.velvidex.base.debug.page

/**
 * The tab on show in the debug panel. The pagers set it as a page is selected; the views that
 * refresh on their own tab (app info 21, ad info 22, log 30) listen to it.
 */
object TabID {
    var currentTabID = 0
        private set

    private val listeners = ArrayList<ITabChangeListener>()

    interface ITabChangeListener {
        fun change(tabID: Int)
    }

    fun setCurrentTabID(tabID: Int) {
        currentTabID = tabID
        for (listener in ArrayList(listeners)) {
            listener.change(tabID)
        }
    }

    /** Adds a listener; every view that registers keeps hearing of tab changes. */
    fun setTabChangeListener(listener: ITabChangeListener) {
        listeners.add(listener)
    }
}
