/*
 * Builds a video reply that JAXB marshals under an "xml" root with a "Video" element and Jackson
 * writes under a "video" key. Every constructor sets the type to "video", and the request-taking
 * ones first hand the WxMessage to Message. The four-string forms build the Video from media id,
 * title, description and thumbnail media id, in that order.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Video;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xml")
public class VideoMessage extends Message {

    private Video video;

    public VideoMessage() {
        setMsgType("video");
    }

    public VideoMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("video");
    }

    public VideoMessage(WxMessage wxRequest, Video video) {
        this(wxRequest);
        this.video = video;
    }

    /**
     * Delegates to the request constructor, so the type and request fields are set before the
     * video is attached.
     */
    public VideoMessage(WxMessage wxRequest, String mediaId, String title, String description, String thumbMediaId) {
        this(wxRequest);
        this.video = new Video(mediaId, title, description, thumbMediaId);
    }

    public VideoMessage(Video video) {
        setMsgType("video");
        this.video = video;
    }

    public VideoMessage(String mediaId, String title, String description, String thumbMediaId) {
        setMsgType("video");
        this.video = new Video(mediaId, title, description, thumbMediaId);
    }

    @XmlElement(name = "Video")
    @JsonProperty("video")
    public Video getVideo() {
        return this.video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    /**
     * Creates a new Video, so none of the previous video's values carry over.
     */
    public void setVideo(String mediaId, String title, String description, String thumbMediaId) {
        this.video = new Video(mediaId, title, description, thumbMediaId);
    }
    
}
