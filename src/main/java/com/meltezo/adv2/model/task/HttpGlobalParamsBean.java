/*
 * Response envelope holding a status code, an optional message and an optional `GlobalParamsBean`
 * payload.
 */
package com.meltezo.adv2.model.task;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class HttpGlobalParamsBean {

    public int code;
    public @Nullable String message;
    public @Nullable GlobalParamsBean data;


}
