/*
 * Order list filter codes: 0 all, 1 recharge, 2 consumption.
 */
package com.ll.live.constant;

public @interface OrderListType {

    int ALL = 0;
    int RECHARGE = 1;
    int CONSUMPTION = 2;
}
