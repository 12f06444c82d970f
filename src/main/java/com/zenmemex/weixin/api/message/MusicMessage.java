/*
 * Builds a music reply that JAXB marshals under an "xml" root with a "Music" element and Jackson
 * writes under a "music" key. Every constructor sets the message type to "music"; the WxMessage
 * ones pass the request to the superclass first, and the string forms build the Music from its
 * five parts.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Music;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xml")
public class MusicMessage extends Message {

    private Music music;

    public MusicMessage() {
        setMsgType("music");
    }

    public MusicMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("music");
    }

    public MusicMessage(WxMessage wxRequest, Music music) {
        this(wxRequest);
        this.music = music;
    }

    public MusicMessage(Music music) {
        setMsgType("music");
        this.music = music;
    }

    /**
     * Arguments go to Music in the same order: title, description, musicUrl, hqMusicUrl,
     * thumbMediaId.
     */
    public MusicMessage(String title, String description, String musicUrl, String hqMusicUrl, String thumbMediaId) {
        setMsgType("music");
        this.music = new Music(title, description, musicUrl, hqMusicUrl, thumbMediaId);
    }

    @XmlElement(name = "Music")
    @JsonProperty("music")
    public Music getMusic() {
        return this.music;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    /**
     * Replaces the whole Music object rather than updating fields of an existing one.
     */
    public void setMusic(String title, String description, String musicUrl, String hqMusicUrl, String thumbMediaId) {
        this.music = new Music(title, description, musicUrl, hqMusicUrl, thumbMediaId);
    }

}
