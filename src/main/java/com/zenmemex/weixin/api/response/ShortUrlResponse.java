/*
 * Reads the shortened link from the short_url key, beside the inherited errcode and errmsg.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShortUrlResponse extends GenericResponse {

    private String shortUrl;

    @JsonProperty("short_url")
    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
