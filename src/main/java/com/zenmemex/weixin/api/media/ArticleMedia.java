/*
 * Binds one news article for upload to JSON. The three compound names become snake_case keys;
 * author, title, content and digest keep their own names.
 */
package com.zenmemex.weixin.api.media;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One article of uploaded news.
 */
public class ArticleMedia {

    /**
     * Any property left null is omitted from the JSON that RestUtil's mapper writes, so only the
     * fields that were set are sent.
     */
    private String thumbMediaId;
    private String author;
    private String title;
    private String contentSourceUrl;
    private String content;
    private String digest;
    private Integer showCoverPic;

    @JsonProperty("thumb_media_id")
    public String getThumbMediaId() {
        return thumbMediaId;
    }

    public void setThumbMediaId(String thumbMediaId) {
        this.thumbMediaId = thumbMediaId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("content_source_url")
    public String getContentSourceUrl() {
        return contentSourceUrl;
    }

    public void setContentSourceUrl(String contentSourceUrl) {
        this.contentSourceUrl = contentSourceUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    /**
     * An Integer rather than an int, so an unset value stays null and the key is left out instead
     * of sending 0.
     */
    @JsonProperty("show_cover_pic")
    public Integer getShowCoverPic() {
        return showCoverPic;
    }

    public void setShowCoverPic(Integer showCoverPic) {
        this.showCoverPic = showCoverPic;
    }
}
