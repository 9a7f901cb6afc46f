package com.velvidex.a.http.bean;

/**
 * The horoscope AMainActivity asks for (type and time as sent).
 */
public class DataBean {

    private String type;
    private String time;
    private String title;
    private String content;

    @Override
    public String toString() {
        return "DataBean{type='" + type + "', time='" + time + "', title='" + title + "', content='" + content + "'}";
    }
}
