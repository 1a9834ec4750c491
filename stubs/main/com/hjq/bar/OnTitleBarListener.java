// Stand-in for the TitleBar library's OnTitleBarListener: a small working replacement written from this app's callers.
package com.hjq.bar;

/**
 * Receives clicks on a {@link TitleBar}'s back view.
 */
public interface OnTitleBarListener {

    default void onLeftClick(TitleBar titleBar) {
    }
}
