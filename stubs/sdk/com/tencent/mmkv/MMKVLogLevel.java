/*
 * Stand-in for Tencent MMKV's log level (the real MMKV is native code built for Android only and
 * cannot load on the JVM host). Only the level the app passes.
 */
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
