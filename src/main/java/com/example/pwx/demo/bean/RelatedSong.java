/*
 * A name and link pair; its setters let code build one directly, and both fields stay null until
 * set or parsed.
 */
package com.example.pwx.demo.bean;

/**
 * 相关歌曲：歌名和播放链接。Stored inside BaseResponse's RELATED_SONG_LIST column as JSON through
 * BaseResponse.RelatedSongConverter.
 */
public class RelatedSong {
    private String name;
    private String link;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
