/*
 * Unmarshals an incoming XML message into a bean. JAXB matches the capitalised element names under
 * the root xml to the five properties. Elements with no matching property are skipped on reading,
 * and a missing element leaves its property null.
 */
package com.zenmemex.weixin.api.message;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A message as the WeChat server posts it to the account, read from XML with root "xml".
 */
@XmlRootElement(name = "xml")
public class WxMessage {

    private String toUserName;
    private String fromUserName;
    private Long createTime;
    private String msgType;
    private String content;

    @XmlElement(name = "ToUserName")
    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    @XmlElement(name = "FromUserName")
    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    /**
     * A Long holding the CreateTime number exactly as sent, with no unit conversion.
     */
    @XmlElement(name = "CreateTime")
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @XmlElement(name = "MsgType")
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Example reads this value to build the text of its reply.
     */
    @XmlElement(name = "Content")
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
