/*
 * Serializable holder for one video with its playback, like, price and company data; all fields
 * are public.
 */
package com.ll.live.http.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public int index;
    public String videoUrl;
    public String videoName;
    public int videoPlayNum;
    public int videoLikeNum;
    public int collectNum;
    public int isLike;
    public int videoPrice;
    public String companyName;
    public String companyImg;
    public String dramaId;
    public String dramaImg;
    public String companyId;
    public String dramaName;
    public int videoGather;
    public String id;
    public String companyReferred;

    /**
     * Returns videoPrice unchanged and is the only accessor here, so callers can read either this
     * or the field.
     */
    public int getPrice() {
        return videoPrice;
    }
}
