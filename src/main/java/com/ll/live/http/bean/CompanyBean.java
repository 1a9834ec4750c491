/*
 * Serializable holder for one company: id, name, image, short name and an int drama count.
 */
package com.ll.live.http.bean;

import java.io.Serializable;

public class CompanyBean implements Serializable {
    public String id;
    public String companyName;
    public String companyImg;
    public int dramaNum;
    public String companyReferred;
}
