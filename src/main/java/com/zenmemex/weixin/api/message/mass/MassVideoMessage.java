/*
 * Video variant of MassMessage with type "mpvideo", holding a Video built from a media id. Jackson
 * writes it under an "mpvideo" key so the key matches the type, and it stays null until a
 * constructor or setVideo supplies an id.
 */
package com.zenmemex.weixin.api.message.mass;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Video;

public class MassVideoMessage extends MassMessage {

    private Video video;

    public MassVideoMessage() {
        setMsgType("mpvideo");
    }

    public MassVideoMessage(String mediaId) {
        setMsgType("mpvideo");
        video = new Video(mediaId);
    }

    @JsonProperty("mpvideo")
    public Video getVideo() {
        return video;
    }

    public void setVideo(String mediaId) {
        this.video = new Video(mediaId);
    }

}
