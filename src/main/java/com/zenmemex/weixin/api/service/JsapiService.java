/*
 * Fetches a JSAPI ticket with one GET, passing the access token and type=jsapi in the query string
 * and reading the reply into TokenResponse, whose ticket setter keeps the value.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.response.TokenResponse;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * JSAPI接口
 */
public class JsapiService {

    private static final Logger logger = LoggerFactory.getLogger(JsapiService.class);


    public static TokenResponse getTicket(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);
        // Fixed to "jsapi", so this call never requests any other ticket type.
        param.put("type", "jsapi");

        RestTemplate rest = RestUtil.getRestTemplate();
        TokenResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/ticket/getticket?" + RestUtil.urlEncode(param, "UTF8"),
                TokenResponse.class);

        return response;
    }
}
