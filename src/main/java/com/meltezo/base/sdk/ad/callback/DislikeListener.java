package com.meltezo.base.sdk.ad.callback;

/**
 * The user's answer in an ad's dislike (close reason) dialog.
 */
public interface DislikeListener {

    void onSelected(int position, String value);

    void onCancel();
}
