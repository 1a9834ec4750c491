/*
 * Declares an empty public class that holds no fields or methods.
 */
package com.ll.live.ui.helper;

public class LoginHelper {
}
