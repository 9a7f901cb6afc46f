/*
 * Stand-in for the Tanx SDK's network callback.
 */
package com.alimm.tanx.core.net.callback;

public interface NetWorkCallBack {
    void succ(Object object);

    void error(int errCode, String errMsg, String errData);
}
