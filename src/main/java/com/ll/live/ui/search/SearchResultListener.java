/*
 * Receives the total result count that is reported after each first-page reply.
 */
package com.ll.live.ui.search;

public interface SearchResultListener {
    void setTotalNum(int totalNum);
}
