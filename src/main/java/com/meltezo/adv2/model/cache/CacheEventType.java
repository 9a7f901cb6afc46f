/*
 * Labels the events that trigger cache loading, each with a fixed numeric value and a display
 * name.
 */
package com.meltezo.adv2.model.cache;

public enum CacheEventType {

    /**
     * value:定义类型
     * name:定义类型对应的描述
     */
    init(0, "启动"),
    exposure(1, "exposure"),
    /**
     * isNeedOVLoad checks for this value, together with its manual flag.
     */
    resume(2, "resume"),
    onclose(3, "onclose"),
    onend(4, "onend"),
    onSkipEnd(5, "onSkipEnd"),
    reload(6, "reload"),
    nocacheReload(7, "nocacheReload"),
    requestBid(8,"requestBid"),
    timerReload(9,"timerReload");

    private final int value;
    private final String name;

    CacheEventType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
