package com.ll.live.constant;

/**
 * 青少年模式
 */
public @interface YoungModeType {
    int TYPE_SET_PASSWORD_FIRST = 0;//第一次设置密码
    int TYPE_SET_PASSWORD_TWO = 1;//第二次设置密码
    int TYPE_CLOSE = 2;//关闭模式
    int TYPE_UNLOCK = 3;//有效锁范围内

    int TYPE_UNLOCK_HOUR = 4;//无效锁，不在范围内，但是在一个小时内
}
