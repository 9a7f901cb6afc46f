package com.velvidex.a.entity;

/**
 * One user of the A side's local user list (SPUtils, stored as JSON).
 */
public class UserBean {

    private String userName;

    public String getUserName() {
        return userName;
    }
}
