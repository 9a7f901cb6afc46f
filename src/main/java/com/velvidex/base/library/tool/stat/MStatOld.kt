/*
 * Wraps each event in MStat's builder: hit names the event, put adds fields and send dispatches
 * it. The values specific to an event go into extend1. The click event also fills page and element
 * fields.
 */
package com.velvidex.base.library.tool.stat

/**
 * The earlier stat events, still sent by the login screen, the use-time timer and the game.
 */
object MStatOld {

    fun enterLogin() {
        MStat.hit("EnterLogin").send()
    }

    fun wxLoginSuccess() {
        MStat.hit("WxLoginSuccess").send()
    }

    fun appUseTime(duration: Long) {
        // The duration goes into extend1 unchanged, in whatever unit the caller uses.
        MStat.hit("AppUseTime").put("extend1", duration).send()
    }

    fun enterGame() {
        MStat.hit("EnterGame").send()
    }

    fun hitGameLoading(pageName: String) {
        MStat.hit("GameLoading").put("extend1", pageName).send()
    }

    /**
     * info lands in extend1, the same field the other events use for their own value.
     */
    fun hitAppClick(pageName: String, elementUri: String, elementPage: String, elementName: String, info: String) {
        MStat.hit("AppClick")
            .put("page_name", pageName)
            .put("element_uri", elementUri)
            .put("element_page", elementPage)
            .put("element_name", elementName)
            .put("extend1", info)
            .send()
    }
}
