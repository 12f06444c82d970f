/*
 * Builds a text reply that JAXB marshals under an "xml" root with type "text". The XML carries
 * only the content string, while JSON carries the Text object. The Text field stays null after the
 * no-argument and request-only constructors, and getContent then returns null.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zenmemex.weixin.api.model.Text;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "xml")
public class TextMessage extends Message {

    private Text text;

    public TextMessage() {
        setMsgType("text");
    }

    public TextMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("text");
    }

    public TextMessage(WxMessage wxRequest, String content) {
        this(wxRequest);
        this.text = new Text(content);
    }

    public TextMessage(Text text) {
        setMsgType("text");
        this.text = text;
    }

    public TextMessage(String content) {
        setMsgType("text");
        this.text = new Text(content);
    }

    /**
     * Marked transient so the XML gets a flat "Content" element from getContent instead of the
     * nested Text.
     */
    @XmlTransient
    public Text getText() {
        return this.text;
    }

    public void setText(Text text) {
        this.text = text;
    }

    @XmlElement(name = "Content")
    @JsonIgnore
    public String getContent() {
        return text != null ? text.getContent() : null;
    }

    /**
     * Replaces the Text object with a new one holding just this content.
     */
    public void setContent(String content) {
        this.text = new Text(content);
    }
}
