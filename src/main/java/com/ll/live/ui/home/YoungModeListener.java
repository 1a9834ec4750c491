/*
 * Callbacks asking the user to unlock the hourly or nightly limit.
 */
package com.ll.live.ui.home;

public interface YoungModeListener {
    void requestUnlockHour();
    void requestUnlockRange();
}
