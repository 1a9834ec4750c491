/*
 * Wraps one past search text, which is set through the constructor or the public field.
 */
package com.ll.live.http.bean;

public class SearchHistoryBean {
    public SearchHistoryBean(String searchText) {

        this.searchText = searchText;
    }

    public String searchText;
}
