/*
 * Integer type codes handed to search result pages to choose which list they show: codes 0 to 3
 * are search result kinds, and 4 and 5 are producer tabs.
 */
package com.ll.live.ui.search;

public @interface GridConstants {

    //搜索结果
    int TYPE_SEARCH_RESULT_DRAMA = 0;
    int TYPE_SEARCH_RESULT_COMPANY = 1;
    int TYPE_SEARCH_RESULT_LOVE = 2;
    int TYPE_SEARCH_RESULT_RUN = 3;

    //制作方
    int TYPE_COMPANY_TAB_1 = 4;
    int TYPE_COMPANY_TAB_2 = 5;
}
