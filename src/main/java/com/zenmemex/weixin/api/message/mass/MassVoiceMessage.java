/*
 * Voice variant of MassMessage with type "voice", holding a Voice created from a media id by the
 * constructor or setVoice; it is null after the no-argument constructor.
 */
package com.zenmemex.weixin.api.message.mass;

import com.zenmemex.weixin.api.model.Voice;

public class MassVoiceMessage extends MassMessage {

    private Voice voice;

    public MassVoiceMessage() {
        setMsgType("voice");
    }

    public MassVoiceMessage(String mediaId) {
        setMsgType("voice");
        this.voice = new Voice(mediaId);
    }

    public Voice getVoice() {
        return this.voice;
    }

    public void setVoice(String mediaId) {
        this.voice = new Voice(mediaId);
    }

}
