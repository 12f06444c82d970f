/*
 * Builds a voice reply that JAXB marshals under an "xml" root with a "Voice" element and Jackson
 * writes under a "voice" key. Every constructor sets the type to "voice". The WxMessage forms pass
 * the request to Message first, and the mediaId forms wrap the id in a new Voice.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Voice;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xml")
public class VoiceMessage extends Message {

    private Voice voice;

    public VoiceMessage() {
        super();
        setMsgType("voice");
    }

    public VoiceMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("voice");
    }

    public VoiceMessage(WxMessage wxRequest, Voice voice) {
        this(wxRequest);
        this.voice = voice;
    }

    public VoiceMessage(WxMessage wxRequest, String mediaId) {
        this(wxRequest);
        this.voice = new Voice(mediaId);
    }

    /**
     * Stores the given Voice as is, null included.
     */
    public VoiceMessage(Voice voice) {
        setMsgType("voice");
        this.voice = voice;
    }

    public VoiceMessage(String mediaId) {
        setMsgType("voice");
        this.voice = new Voice(mediaId);
    }

    @XmlElement(name = "Voice")
    @JsonProperty("voice")
    public Voice getVoice() {
        return this.voice;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }

    /**
     * Replaces any held Voice with a new one for this media id.
     */
    public void setVoice(String mediaId) {
        this.voice = new Voice(mediaId);
    }
    
}
