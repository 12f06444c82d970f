/*
 * Reads a menu query reply: the Menu from the menu key, plus the inherited errcode and errmsg.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Menu;

public class MenuResponse extends GenericResponse {

    private Menu menu;

    @JsonProperty("menu")
    public Menu getMenu() {
        return menu;
    }

    public void setMenu(Menu menu) {
        this.menu = menu;
    }
}
