// Stand-in for the Aliyun player's AliPlayerFactory: a small working replacement written from this app's callers.
package com.aliyun.player;

import android.content.Context;

/**
 * Creates players.
 */
public final class AliPlayerFactory {

    private AliPlayerFactory() {
    }

    public static AliListPlayer createAliListPlayer(Context context) {
        return new AliListPlayer();
    }
}
