/*
 * Holds the message id and status these replies return; the status stays the raw string from
 * msg_status, with no parsing.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The reply of the mass, preview, status and template calls; the template reply names the id
 * msgid.
 */
public class MassResponse extends GenericResponse {

    private String msgId;
    private String msgStatus;

    @JsonProperty("msg_id")
    public String getMsgId() {
        return msgId;
    }

    /**
     * The alias lets the template reply's msgid fill the same field; serializing still writes
     * msg_id.
     */
    @JsonAlias("msgid")
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @JsonProperty("msg_status")
    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }
}
