/*
 * Adapts network replies to a MonitorRequest, and both outcomes are logged under the ExposeManager
 * tag. A failure passes the error code and error data to onFailure, while a success calls send on
 * the request. When the request is null, each outcome is only logged.
 */
package app.ad.expose;

import com.alibaba.fastjson.JSON;
import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.utils.LogUtils;

import app.exposure.MonitorRequest;

public final class ExposeNetCallback implements NetWorkCallBack {

    public final MonitorRequest listener;

    @Override
    public final void error(int errCode, String errMsg, String errData) {
        LogUtils.d("ExposeManager", errData);
        MonitorRequest monitorRequest = listener;
        if (monitorRequest != null) {
            monitorRequest.onFailure(errCode, errData);
        }
    }

    @Override
    public final void succ(Object object) {
        LogUtils.d("ExposeManager", JSON.toJSONString(object));
        MonitorRequest monitorRequest = listener;
        if (monitorRequest != null) {
            monitorRequest.send();
        }
    }

    public ExposeNetCallback(MonitorRequest listener) {
        this.listener = listener;
    }
}
