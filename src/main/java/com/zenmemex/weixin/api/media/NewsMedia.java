/*
 * Holds a list of article media for JSON mapping, where Jackson writes it under the "articles"
 * key; the list constructor and setter store the reference they are given, null included.
 */
package com.zenmemex.weixin.api.media;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NewsMedia {

    private List<ArticleMedia> articles;

    public NewsMedia() {
    }

    public NewsMedia(List<ArticleMedia> articles) {
        this.articles = articles;
    }

    @JsonProperty("articles")
    public List<ArticleMedia> getArticles() {
        return this.articles;
    }

    public void setArticles(List<ArticleMedia> articles) {
        this.articles = articles;
    }

}
