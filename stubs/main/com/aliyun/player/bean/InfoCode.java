// Stand-in for the Aliyun player's InfoCode: a small working replacement written from this app's callers.
package com.aliyun.player.bean;

/**
 * What an {@link InfoBean} reports.
 */
public enum InfoCode {
    /** Playback position in ms. */
    CurrentPosition,
    /** Position up to which the clip is buffered, in ms. */
    BufferedPosition
}
