/*
 * Stand-in for the CSJ (Pangle) ad SDK's bridge protocol, com.bykv.vk.openvk.api.proto, which can't be
 * had here: only the members the app's bridge code calls.
 */
package com.bykv.vk.openvk.api.proto;

/** Hears events by id, each with its result. */
public interface EventListener {
    ValueSet onEvent(int id, Result result);
}
