/*
 * Music variant of MassMessage with type "music", holding a Music built from a single media id by
 * the constructor or setMusic; it is null after the no-argument constructor.
 */
package com.zenmemex.weixin.api.message.mass;

import com.zenmemex.weixin.api.model.Music;

public class MassMusicMessage extends MassMessage {

    private Music music;

    public MassMusicMessage() {
        setMsgType("music");
    }

    public MassMusicMessage(String mediaId) {
        setMsgType("music");
        this.music = new Music(mediaId);
    }

    public Music getMusic() {
        return this.music;
    }

    public void setMusic(String mediaId) {
        this.music = new Music(mediaId);
    }

}
