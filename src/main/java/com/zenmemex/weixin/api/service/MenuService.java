/*
 * Reads, creates and deletes the custom menu through three stateless static calls, each sending
 * the access token as a URL-encoded query string via RestUtil's RestTemplate. Creation posts the
 * Menu object, so its JSON comes from the Menu and Button getters with their "button" and
 * "sub_button" keys. Reading and deleting are plain GETs.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.model.Menu;
import com.zenmemex.weixin.api.response.GenericResponse;
import com.zenmemex.weixin.api.response.MenuResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 自定义菜单接口
 * 自定义菜单功能服务接口.
 */
public class MenuService {

    private static final Logger logger = LoggerFactory.getLogger(MenuService.class);


    /**
     * 自定义菜单查询接口
     */
    public static MenuResponse getMenu(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        MenuResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/menu/get?" + RestUtil.urlEncode(param, "UTF8"),
                MenuResponse.class);

        return response;
    }

    /**
     * 自定义菜单创建接口
     *
     * @param menu  菜单模型
     */
    public static GenericResponse createMenu(String token, Menu menu) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // The whole Menu is the body, so the last setter called on each Button decides which of
        // key, url or sub_button it sends.
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/menu/create?" + RestUtil.urlEncode(param, "UTF8"),
                menu, GenericResponse.class);

        return response;
    }

    /**
     * 自定义菜单删除接口
     */
    public static GenericResponse deleteMenu(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // Deletion is also a GET with no body, and its reply is read only as a GenericResponse.
        GenericResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/menu/delete?" + RestUtil.urlEncode(param, "UTF8"),
                GenericResponse.class);

        return response;
    }
}
