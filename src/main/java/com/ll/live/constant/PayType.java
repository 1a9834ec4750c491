/*
 * Payment channel codes; they start at 1, so 0 matches no channel.
 */
package com.ll.live.constant;

public @interface PayType {
    int TYPE_ALI = 1;
    int TYPE_WX = 2;
}
