/*
 * Holds a video for a passive reply's XML and for JSON messages. JAXB writes MediaId, Title and
 * Description in that order. The constructors fill the media id alone or all four fields.
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * The passive reply's XML has no thumb media id; the JSON messages carry it.
 */
@XmlType(propOrder = {"mediaId", "title", "description"})
public class Video {

    private String mediaId;
    private String title;
    private String description;
    private String thumbMediaId;

    public Video() {
    }

    // Only mediaId is set; RestUtil's mapper then writes just media_id.
    public Video(String mediaId) {
        this.mediaId = mediaId;
    }

    // Title, description and thumbMediaId may be null. Null ones are left out of the JSON, and
    // null titles and descriptions are left out of the XML too.
    public Video(String mediaId, String title, String description, String thumbMediaId) {
        this.mediaId = mediaId;
        this.title = title;
        this.description = description;
        this.thumbMediaId = thumbMediaId;
    }

    @XmlElement(name = "MediaId")
    @JsonProperty("media_id")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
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

    // Excluded from XML, so a reply never carries it even when it is set.
    @XmlTransient
    @JsonProperty("thumb_media_id")
    public String getThumbMediaId() {
        return thumbMediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        this.thumbMediaId = thumbMediaId;
    }
}
