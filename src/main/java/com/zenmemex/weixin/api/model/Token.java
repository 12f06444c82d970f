/*
 * Holds the fields that token and ticket replies may carry; each reply fills only some of them,
 * and the rest stay null.
 */
package com.zenmemex.weixin.api.model;

/**
 * An access token, an OAuth token or a jsapi ticket, as TokenResponse fills it.
 */
public class Token {

    /**
     * No property has a JSON name, so Jackson maps each by its bean name, such as accessToken or
     * expiresIn. RestUtil's mapper skips the null ones when writing.
     */
    private String accessToken;
    private Long expiresIn;
    private String refreshToken;
    private String openId;
    private String scope;
    private String ticket;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
