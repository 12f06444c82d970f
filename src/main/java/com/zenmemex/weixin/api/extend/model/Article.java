/*
 * Holds the fields of one news article for the web admin; every value is fixed at construction and
 * only read back.
 */
package com.zenmemex.weixin.api.extend.model;

/**
 * One article of a news material made in the web admin; fileId is its cover image's file id.
 */
public class Article {

    private final String title;
    private final String description;
    private final String author;
    private final String content;
    /**
     * A string here, while FileResource keeps its file id as a Long.
     */
    private final String fileId;
    private final String sourceUrl;

    /**
     * The arguments go in field order. None is checked, so any of them may be null.
     */
    public Article(String title, String description, String author, String content, String fileId, String sourceUrl) {
        this.title = title;
        this.description = description;
        this.author = author;
        this.content = content;
        this.fileId = fileId;
        this.sourceUrl = sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }
}
