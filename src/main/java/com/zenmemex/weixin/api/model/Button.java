/*
 * Models one custom-menu button and keeps its kind consistent. Setting a key makes it a "click"
 * button, and setting a URL makes it a "view" button. Setting sub-buttons turns it into a parent
 * with no type. Each of these setters clears the fields the other kinds use. The plain type and
 * name setters clear nothing, and the getter's annotation puts children under the JSON key
 * "sub_button".
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Button {

    private String type;
    private String name;
    private String key;
    private Button[] sub_buttons;
    private String url;

    public Button() {
    }

    public Button(String name) {
        this.name = name;
    }

    public Button(String name, String key) {
        this.type = "click";
        this.name = name;
        this.key = key;
    }

    /**
     * Leaves type null, as setSub_buttons does, because a parent button carries only its name and
     * children.
     */
    public Button(String name, Button[] sub_buttons) {
        this.name = name;
        this.sub_buttons = sub_buttons;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    /**
     * These three setters wipe one another's fields, so the last one called wins. For example,
     * setUrl after setKey leaves type "view" with key null, and calling setType afterwards changes
     * only the type.
     */
    public void setKey(String key) {
        this.type = "click";
        this.key = key;
        this.url = null;
        this.sub_buttons = null;
    }

    @JsonProperty("sub_button")
    public Button[] getSub_buttons() {
        return sub_buttons;
    }

    public void setSub_buttons(Button[] sub_buttons) {
        this.sub_buttons = sub_buttons;
        this.type = null;
        this.url = null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.type = "view";
        this.url = url;
        this.key = null;
        this.sub_buttons = null;
    }
}
