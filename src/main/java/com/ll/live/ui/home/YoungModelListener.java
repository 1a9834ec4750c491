package com.ll.live.ui.home;

/**
 * YoungModeThread calls these when the hour limit or the night window locks use.
 */
public interface YoungModelListener {
    void requestUnlockHour();
    void requestUnlockRange();
}
