/*
 * Wraps one search result text, which is set through the constructor or the public field.
 */
package com.ll.live.http.bean;

public class SearchResultBean {
    public SearchResultBean(String text) {
        this.text = text;
    }

    public String text;
}
