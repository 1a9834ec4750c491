// Stand-in for the lxscreen thumbnail library's OnResultListener: a small working replacement written from this app's callers.
package com.lxp.lxscreen.util;

/**
 * Result of {@link MyScreenThumbnailUtils#getVideoThumbToBase64}: success with code "0" and the PNG as
 * base64 (no prefix), or fail with code "-1" and a message.
 */
public abstract class OnResultListener {

    public abstract void success(String code, String msg);

    public abstract void fail(String code, String msg);
}
