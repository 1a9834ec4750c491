/*
 * Public-field holder for one featured drama card, with its company details, counts, and int
 * isCollect/isLike flags.
 */
package com.ll.live.http.bean;

/**
 * @Describe 精选
 */

public class ChosenBean {
    public int dramaNum;
    public String id;
    public String dramaImg;
    public String companyImg;
    public String dramaName;
    public String companyName;
    public int seeNum;
    public int collectNum;
    public String companyId;
    public int isCollect;
    public int isLike;
    public String companyReferred;
    public String dramaUrl;

}
