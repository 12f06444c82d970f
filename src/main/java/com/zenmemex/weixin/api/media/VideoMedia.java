/*
 * Binds an uploaded video's media id, title and description to JSON, with the id under media_id.
 */
package com.zenmemex.weixin.api.media;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An uploaded video, with the title and description it is mass sent under.
 */
public class VideoMedia {

    private String mediaId;
    private String title;
    private String description;

    /**
     * When null, RestUtil's mapper leaves it out, so the body then carries only title and
     * description.
     */
    @JsonProperty("media_id")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
