/*
 * Text variant of MassMessage with type "text", holding a Text made from the content string by the
 * constructor or setText; it is null after the no-argument constructor.
 */
package com.zenmemex.weixin.api.message.mass;

import com.zenmemex.weixin.api.model.Text;

public class MassTextMessage extends MassMessage {

    private Text text;

    public MassTextMessage() {
        setMsgType("text");
    }

    public MassTextMessage(String content) {
        setMsgType("text");
        this.text = new Text(content);
    }

    public Text getText() {
        return text;
    }

    public void setText(String content) {
        this.text = new Text(content);
    }

}
