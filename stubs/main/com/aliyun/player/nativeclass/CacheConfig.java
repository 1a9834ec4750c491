// Stand-in for the Aliyun player's CacheConfig: a small working replacement written from this app's callers.
package com.aliyun.player.nativeclass;

/**
 * Local cache settings of a player; the app uses the defaults.
 */
public class CacheConfig {
}
