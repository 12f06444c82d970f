/*
 * Turns a long URL into a WeChat short link by posting a long2short action with that URL to the
 * shorturl endpoint, with the access token in the query string.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.response.ShortUrlResponse;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class ShortUrlService {

    private static final Logger logger = LoggerFactory.getLogger(ShortUrlService.class);

    public static ShortUrlResponse toShortUrl(String token, String url){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);

        // The URL travels in the JSON body, so only the token is encoded into the query string.
        HashMap<String, Object> request = new HashMap<String, Object>();
        request.put("action", "long2short");
        request.put("long_url", url);

        RestTemplate rest = RestUtil.getRestTemplate();
        ShortUrlResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/shorturl?" + RestUtil.urlEncode(param, "UTF8"), request, ShortUrlResponse.class);

        return resp;
    }
}
