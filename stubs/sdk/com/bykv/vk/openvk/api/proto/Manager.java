/*
 * Stand-in for the CSJ (Pangle) ad SDK's bridge protocol, com.bykv.vk.openvk.api.proto, which can't be
 * had here: only the members the app's bridge code calls.
 */
package com.bykv.vk.openvk.api.proto;

import android.content.Context;

/** The SDK's entry: loaders and bridges by priority. */
public interface Manager {
    Loader createLoader(Context context);

    Bridge getBridge(int priority);
}
