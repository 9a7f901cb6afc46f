/*
 * Stand-in for the CSJ (Pangle) ad SDK's bridge protocol, com.bykv.vk.openvk.api.proto, which can't be
 * had here: only the members the app's bridge code calls.
 */
package com.bykv.vk.openvk.api.proto;

/** The answer of an event: code, message, success and its values. */
public interface Result {
    int code();

    String message();

    boolean isSuccess();

    ValueSet values();
}
