/*
 * Runs one menu through create, read, delete and re-read against the stub. The menu has one parent
 * holding a click and a view sub-button. After deletion the error codes are checked, and a menu
 * with no buttons is expected to be refused.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenmemex.weixin.api.model.Button;
import com.zenmemex.weixin.api.model.Menu;

import org.junit.Test;

public class MenuServiceTest extends StubServer {

    @Test
    public void createsReadsAndDeletesAMenu() {
        Button view = new Button("官网");
        view.setUrl("http://example.com/");
        Button parent = new Button("服务", new Button[]{new Button("签到", "SIGN_IN"), view});
        assertEquals(Integer.valueOf(0), MenuService.createMenu(TOKEN, new Menu(new Button[]{parent})).getErrCode());

        Button read = MenuService.getMenu(TOKEN).getMenu().getButtons()[0];
        assertEquals("服务", read.getName());
        // The parent only groups sub-buttons, so it is expected to come back with no type. The
        // button built with a key is expected to read back as click, and the one given only a url
        // as view, with no key.
        assertNull(read.getType());
        assertEquals("click", read.getSub_buttons()[0].getType());
        assertEquals("SIGN_IN", read.getSub_buttons()[0].getKey());
        assertEquals("view", read.getSub_buttons()[1].getType());
        assertEquals("http://example.com/", read.getSub_buttons()[1].getUrl());
        assertNull(read.getSub_buttons()[1].getKey());

        assertEquals(Integer.valueOf(0), MenuService.deleteMenu(TOKEN).getErrCode());
        assertEquals(Integer.valueOf(46003), MenuService.getMenu(TOKEN).getErrCode());
        // A Menu built without buttons is expected to get 40016 rather than be stored.
        assertEquals(Integer.valueOf(40016), MenuService.createMenu(TOKEN, new Menu()).getErrCode());
    }
}
