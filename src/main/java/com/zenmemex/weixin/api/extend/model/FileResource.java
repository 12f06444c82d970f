/*
 * Binds one file entry's JSON: file_id to a Long and name as it is.
 */
package com.zenmemex.weixin.api.extend.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A material file of the file_item list.
 */
public class FileResource {

    private Long fileId;
    private String name;

    /**
     * A Long, so ids past the int range fit; when the key is absent it stays null.
     */
    @JsonProperty("file_id")
    public Long getFileId() {
        return fileId;
    }

    public void setFileId(Long fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
