/*
 * Stand-in for the CSJ (Pangle) ad SDK's bridge protocol, com.bykv.vk.openvk.api.proto, which can't be
 * had here: only the members the app's bridge code calls.
 */
package com.bykv.vk.openvk.api.proto;

/** What loads ads; the app's code only hands it on. */
public interface Loader {
}
