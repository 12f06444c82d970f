/*
 * Carries either a list of articles or the media id of uploaded news; the constructor that takes a
 * string fills only the media id.
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The articles of a news message, or, for a mass message, the media id of uploaded news.
 */
public class News {

    private List<Article> articles;
    private String mediaId;

    public News() {
    }

    public News(String mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Has no JSON name, so the list is written under articles; when it is null, RestUtil's mapper
     * leaves it out.
     */
    public List<Article> getArticles() {
        return articles;
    }

    public void setArticles(List<Article> articles) {
        this.articles = articles;
    }

    @JsonProperty("media_id")
    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
