package com.ll.live.videoplayer;

import android.graphics.Bitmap;

/**
 * One page of the list player: a trailer (find feed) or an episode (player page).
 */
public class PlayerBean {
    /** 视频 id（片花为剧 id），也是播放器里的 uid */
    public String id;
    public String dramaId;
    public String dramaName;
    public String dramaImg;
    public String name;
    /** "共N集" / "第N集" */
    public String content;
    /** 企业头像 */
    public String avatar;
    /** 视频地址 */
    public String url;
    /** 封面 */
    public String thumb;
    public String companyId;
    public String companyImg;
    public String companyName;
    public String companyReferred;
    public int likeNum;
    public int collectNum;
    public int seeNum;
    /** 解锁价格（Y豆） */
    public int price;
    public boolean isCollect;
    /** 登录后需要重新检查追剧状态 */
    public boolean isCheckedCollect;
    /** 是否为剧集播放页（否则为片花）；片花由 FindFragment 置为 false */
    public boolean isVideoPlayerPage = true;
    /** 是否加锁 */
    public boolean isLock;
    public boolean isLike;
    /** 缓存的封面帧 */
    public Bitmap bitmap;
}
