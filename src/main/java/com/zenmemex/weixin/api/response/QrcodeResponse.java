/*
 * Reads a QR code creation reply; ticket and url bind by their own names and the expiry from
 * expire_seconds.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A QR code's ticket, its expiry for a temporary one, and the url it encodes.
 */
public class QrcodeResponse extends GenericResponse {

    private String ticket;
    /**
     * Boxed, so a reply without expire_seconds leaves it null instead of 0.
     */
    private Long expireSeconds;
    private String url;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @JsonProperty("expire_seconds")
    public Long getExpireSeconds() {
        return expireSeconds;
    }

    public void setExpireSeconds(Long expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
