/*
 * Int codes 0 and 1 for which phone number is being verified.
 */
package com.ll.live.constant;

public @interface InputCodeType  {
    int VERIFY_ORIGINAL = 0;//校验原手机号码
    int VERIFY_NEW = 1;//校验新的手机号码
}
