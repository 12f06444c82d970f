/*
 * Builds the JSON body that sends a template message. The recipient goes under touser and the
 * template id under template_id, with an optional url and a data object keyed by field name.
 */
package com.zenmemex.weixin.api.message.template;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The template message send body: each data key holds a value and its color.
 */
public class TemplateMessage {

    /**
     * Written as an object with value and color; a null color is left out by RestUtil's mapper.
     */
    public static class Data {

        private String value;
        private String color;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    private String toUser;
    private String templateId;
    private String url;
    private Map<String, Data> data;

    @JsonProperty("touser")
    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    @JsonProperty("template_id")
    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Each map key becomes a JSON key, so a map of first to Data(Hi, #173177) is written as data:
     * {first: {value: Hi, color: #173177}}. Key order follows the map.
     */
    public Map<String, Data> getData() {
        return data;
    }

    public void setData(Map<String, Data> data) {
        this.data = data;
    }
}
