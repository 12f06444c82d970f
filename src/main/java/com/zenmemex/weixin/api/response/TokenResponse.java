/*
 * Turns a token reply into one Token object. Each setter creates the Token on first use and copies
 * its field into it, so the keys may come in any order. It reads access_token, expires_in,
 * refresh_token, openid and scope, and also ticket, which lets the JSAPI ticket call reuse this
 * type.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Token;

/**
 * 微信通过code换取网页授权access_token请求返回值
 * <p>
 * { "access_token":"ACCESS_TOKEN", "expires_in":7200, "refresh_token":"REFRESH_TOKEN", "openid":"OPENID",
 * "scope":"SCOPE" }
 */
public class TokenResponse extends GenericResponse {

    /**
     * Has no setter of its own, so it exists only if the reply contained at least one of the keys
     * below; otherwise getToken returns null.
     */
    private Token token;

    public Token getToken() {
        return token;
    }

    @JsonProperty("access_token")
    public void setAccessToken(String accessToken) {
        if (token == null) {
            token = new Token();
        }
        token.setAccessToken(accessToken);
    }

    @JsonProperty("expires_in")
    public void setExpiresIn(Long expiresIn) {
        if (token == null) {
            token = new Token();
        }
        token.setExpiresIn(expiresIn);
    }

    @JsonProperty("refresh_token")
    public void setRefreshToken(String refreshToken) {
        if (token == null) {
            token = new Token();
        }
        token.setRefreshToken(refreshToken);
    }

    @JsonProperty("openid")
    public void setOpenId(String openId) {
        if (token == null) {
            token = new Token();
        }
        token.setOpenId(openId);
    }

    public void setScope(String scope) {
        if (token == null) {
            token = new Token();
        }
        token.setScope(scope);
    }

    @JsonProperty("ticket")
    public void setTicket(String ticket) {
        if (token == null) {
            token = new Token();
        }
        token.setTicket(ticket);
    }
}
