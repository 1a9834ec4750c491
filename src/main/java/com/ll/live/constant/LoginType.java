/*
 * Login mode codes 0 to 3, kept as annotation constants.
 */
package com.ll.live.constant;

public @interface LoginType {

    int sms = 0;
    int pwd = 1;

    int one = 2;

    int FORGET = 3;
}
