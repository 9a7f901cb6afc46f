package network;

import com.alimm.tanx.core.net.callback.NetWorkCallBack;
import com.alimm.tanx.core.net.okhttp.tanxc_for;

import app.net.DownloadHandlerHolder;
import okhttp3.Request;

/**
 * GET requests of the tracking dispatchers, through the SDK's request path (app.net): a 2xx body
 * reaches succ, any other status or a failed request reaches error.
 */
public class NetworkClient {
    public void get(String url, NetWorkCallBack callBack) {
        DownloadHandlerHolder request = new DownloadHandlerHolder();
        request.requestBuilder = new Request.Builder().url(url);
        request.request(new tanxc_for() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void inProgress(float progress) {
            }

            @Override
            public void onSuccess(String result) {
                callBack.succ(result);
            }

            @Override
            public void onError(int code, String message) {
                callBack.error(code, message, message);
            }
        });
    }
}
