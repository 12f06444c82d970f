/*
 * News variant of MassMessage with type "mpnews", holding a News built from a media id. Jackson
 * writes it under an "mpnews" key that matches the type, and it is null until a media id is
 * supplied.
 */
package com.zenmemex.weixin.api.message.mass;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.News;

public class MassNewsMessage extends MassMessage {

    private News news;

    public MassNewsMessage() {
        setMsgType("mpnews");
    }

    public MassNewsMessage(String mediaId) {
        setMsgType("mpnews");
        news = new News(mediaId);
    }

    @JsonProperty("mpnews")
    public News getNews() {
        return news;
    }

    public void setNews(String mediaId) {
        this.news = new News(mediaId);
    }

}
