/*
 * Holds music in one of two forms. For a passive reply, JAXB writes Title, Description, MusicUrl,
 * HQMusicUrl and ThumbMediaId in that order. For a mass message, only mediaId is used. Each
 * constructor fills one set of fields and leaves the other null.
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * A music reply; a mass music message carries only a media id.
 */
@XmlType(propOrder = {"title", "description", "musicUrl", "hqMusicUrl", "thumbMediaId"})
public class Music {

    private String title;
    private String description;
    private String musicUrl;
    private String hqMusicUrl;
    private String thumbMediaId;
    private String mediaId;

    public Music() {
    }

    // Mass form: everything but mediaId stays null, so RestUtil's mapper writes only media_id.
    public Music(String mediaId) {
        this.mediaId = mediaId;
    }

    // Reply form: mediaId stays null, and it is never in XML anyway, so only the five reply fields
    // are written.
    public Music(String title, String description, String musicUrl, String hqMusicUrl, String thumbMediaId) {
        this.title = title;
        this.description = description;
        this.musicUrl = musicUrl;
        this.hqMusicUrl = hqMusicUrl;
        this.thumbMediaId = thumbMediaId;
    }

    @XmlElement(name = "Title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @XmlElement(name = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @XmlElement(name = "MusicUrl")
    @JsonProperty("musicurl")
    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    // The XML element HQMusicUrl and the JSON key hqmusicurl differ from each other; change them
    // separately.
    @XmlElement(name = "HQMusicUrl")
    @JsonProperty("hqmusicurl")
    public String getHqMusicUrl() {
        return hqMusicUrl;
    }

    public void setHqMusicUrl(String hqMusicUrl) {
        this.hqMusicUrl = hqMusicUrl;
    }

    @XmlElement(name = "ThumbMediaId")
    @JsonProperty("thumb_media_id")
    public String getThumbMediaId() {
        return thumbMediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        this.thumbMediaId = thumbMediaId;
    }

    // XmlTransient keeps mediaId out of the reply XML, whatever its value.
    @XmlTransient
    @JsonProperty("media_id")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
