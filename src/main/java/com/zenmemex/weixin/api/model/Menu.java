/*
 * Holds the top-level buttons of a custom menu; the getter's annotation puts them under the JSON
 * key "button", and each Button writes its own children.
 */
package com.zenmemex.weixin.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 自定义菜单模型<br/>
 */
public class Menu {

    private Button[] buttons;

    public Menu() {

    }

    public Menu(Button[] buttons) {
        this.buttons = buttons;
    }

    @JsonProperty("button")
    public Button[] getButtons() {
        return buttons;
    }

    public void setButtons(Button[] buttons) {
        this.buttons = buttons;
    }
}
