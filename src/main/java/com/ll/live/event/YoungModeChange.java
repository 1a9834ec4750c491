/*
 * Event object holding one young-mode state code, set in the constructor and read through getType.
 */
package com.ll.live.event;

/**
 * 类：青少年模式
 **/
public class YoungModeChange {

//    0 首次进入设置密码
//    1 二次设置密码
//    2 已设置密码，关闭模式
//    3 已设置密码，打开模式
    int type;

    public YoungModeChange(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
