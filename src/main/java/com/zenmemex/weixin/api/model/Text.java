/*
 * Wraps a text message's content, written in JSON under content.
 */
package com.zenmemex.weixin.api.model;

public class Text {

    private String content;

    public Text() {
    }

    public Text(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
