/*
 * Reads every upload reply with one class: type and url bind by their own names, media_id and
 * created_at through annotations, and fields a reply leaves out stay null.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reply of an upload: the media id and its time, or the url of an uploaded image.
 */
public class MediaResponse extends GenericResponse {

    private String type;
    private String mediaId;
    /**
     * The raw number from created_at, with no conversion to a Date.
     */
    private Long createdAt;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @JsonProperty("media_id")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @JsonProperty("created_at")
    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
