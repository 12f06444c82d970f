/*
 * Reads the news materials as a JSON object whose item array holds entries of app_id and title.
 */
package com.zenmemex.weixin.api.extend.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The news materials of the json-msglist script.
 */
public class NewsResourceList {

    public static class NewsResource {

        private String appMsgId;
        private String title;

        /**
         * The key app_id fills appMsgId.
         */
        @JsonProperty("app_id")
        public String getAppMsgId() {
            return appMsgId;
        }

        public void setAppMsgId(String appMsgId) {
            this.appMsgId = appMsgId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    private List<NewsResource> items;

    /**
     * Null when the item key is absent; an empty array gives an empty list.
     */
    @JsonProperty("item")
    public List<NewsResource> getItems() {
        return items;
    }

    public void setItems(List<NewsResource> items) {
        this.items = items;
    }
}
