/*
 * Stand-in for the Tanx SDK's (obfuscated) request callback type that app.net.RequestCallback,
 * RequestProgressListener and StartRunnable take: a ResultCall.
 */
package com.alimm.tanx.core.net.okhttp;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

public interface tanxc_for extends ResultCall {
}
