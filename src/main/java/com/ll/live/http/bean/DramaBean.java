/*
 * Serializable holder for one drama; unlike CompanyBean, its dramaNum is kept as a String.
 */
package com.ll.live.http.bean;

import java.io.Serializable;

public class DramaBean implements Serializable {
    public String id;
    public String dramaName;
    public String dramaImg;
    public String dramaNum;
}
