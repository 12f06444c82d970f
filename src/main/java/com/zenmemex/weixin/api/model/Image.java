/*
 * Wraps one media id, written as MediaId in XML and media_id in JSON.
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;

public class Image {

    private String mediaId;

    /**
     * The empty constructor lets JAXB and Jackson create an instance before setting mediaId.
     */
    public Image() {
    }

    public Image(String mediaId) {
        this.mediaId = mediaId;
    }

    @XmlElement(name = "MediaId")
    @JsonProperty("media_id")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
