/*
 * Holds the header shared by reply messages and binds it two ways. JAXB writes four elements in
 * the propOrder sequence ToUserName, FromUserName, CreateTime, MsgType. Jackson writes only touser
 * and msgtype. The WxMessage constructor fills the header from an incoming request. msgType is
 * never set here and must come from a setter.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The base of the reply messages: the four header elements in XML, and only touser and msgtype in
 * JSON.
 */
@XmlType(propOrder = {"toUserName", "fromUserName", "createTime", "msgType"})
public class Message implements Cloneable {

    private String toUserName;
    private String fromUserName;
    private Long createTime;
    private String msgType;

    // Leaves every field null; JAXB and Jackson need a no-argument constructor to create
    // instances.
    public Message() {
    }

    /**
     * Answers the request: the reply goes back to its sender, from the account it was sent to.
     */
    public Message(WxMessage wxRequest) {
        this.toUserName = wxRequest.getFromUserName();
        this.fromUserName = wxRequest.getToUserName();
        // Seconds since the epoch by integer division: 1234567 ms gives 1234.
        this.createTime = System.currentTimeMillis() / 1000;
    }

    @XmlElement(name = "ToUserName")
    @JsonProperty("touser")
    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    @XmlElement(name = "FromUserName")
    @JsonIgnore
    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    @XmlElement(name = "CreateTime")
    @JsonIgnore
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    @XmlElement(name = "MsgType")
    @JsonProperty("msgtype")
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public Object clone() {
        try {
            // A shallow copy. The header fields are immutable values, but any mutable fields a
            // subclass adds are shared with the copy.
            return super.clone();
        } catch (CloneNotSupportedException ex) {
            // Never reached, because the class implements Cloneable.
            throw new RuntimeException(ex.getMessage(), ex);
        }
    }
}
