/*
 * Binds one news item for both formats. JAXB writes Title, Description, PicUrl and Url in that
 * order; the JSON keys are title, description, picurl and url.
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One item of a news message.
 */
@XmlType(propOrder = {"title", "description", "picUrl", "url"})
public class Article {

    // A null field is left out of the XML, and RestUtil's mapper leaves it out of the JSON too.
    private String title;
    private String description;
    private String picUrl;
    private String url;

    @XmlElement(name = "Title")
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @XmlElement(name = "Description")
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @XmlElement(name = "PicUrl")
    @JsonProperty("picurl")
    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @XmlElement(name = "Url")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
