/*
 * Serializable record of one watched video: its ids, names, drama image, creation date string and
 * episode gather number.
 */
package com.ll.live.http.bean;

import java.io.Serializable;

public class VideoWatchBean implements Serializable{
    public String videoId;
    public String videoName;
    public String dramaImg;
    public String dramaName;
    public String dramaId;
    public String createDate;
    public int videoGather;
}
