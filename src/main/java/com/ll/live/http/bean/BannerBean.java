/*
 * Public-field holder for one banner: name, image, optional video and URL, int type and jump
 * values, and a linked drama id.
 */
package com.ll.live.http.bean;

public class BannerBean {
    public String bannerName;
    public String bannerImg;
    public int bannerType;
    public String bannerUrl;
    public String id;
    public String bannerVideo;
    public int bannerJump;
    public String dramaId;
}
