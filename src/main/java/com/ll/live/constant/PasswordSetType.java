package com.ll.live.constant;

/**
 * 密码设置类型
 */
public @interface PasswordSetType {
    int TYPE_RESET = 0;//重置
    int TYPE_EDIT = 1;//修改
    int TYPE_SET = 2;//设置
}
