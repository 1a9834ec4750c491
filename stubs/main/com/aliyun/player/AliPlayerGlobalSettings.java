// Stand-in for the Aliyun player's AliPlayerGlobalSettings: a small working replacement written from this app's callers.
package com.aliyun.player;

/**
 * Process-wide network and cache switches. The stand-in player fetches and caches nothing, so they
 * have no effect.
 */
public final class AliPlayerGlobalSettings {

    private AliPlayerGlobalSettings() {
    }

    public static void enableHttpDns(boolean enable) {
    }

    public static void enableNetworkBalance(boolean enable) {
    }

    public static void enableBufferToLocalCache(boolean enable) {
    }

    public static void enableLocalCache(boolean enable, int maxBufferMemoryKB, String localCacheDir) {
    }
}
