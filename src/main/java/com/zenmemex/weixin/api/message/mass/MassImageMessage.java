/*
 * Image variant of MassMessage with type "image", holding an Image that the constructor or
 * setImage builds from a media id; it is null after the no-argument constructor.
 */
package com.zenmemex.weixin.api.message.mass;

import com.zenmemex.weixin.api.model.Image;

public class MassImageMessage extends MassMessage {

    private Image image;

    public MassImageMessage() {
        setMsgType("image");
    }

    public MassImageMessage(String mediaId) {
        setMsgType("image");
        image = new Image(mediaId);
    }

    public Image getImage() {
        return this.image;
    }

    public void setImage(String mediaId) {
        this.image = new Image(mediaId);
    }

}
