/*
 * Intent extra key names for passing a phone number and a type.
 */
package com.ll.live.constant;

public class ExtraKey {

    public static final String INTENT_KEY_IN_PHONE = "phone";
    public static final String INTENT_KEY_IN_TYPE = "type";

}
