/*
 * Calls the WeChat web OAuth endpoints with plain GET requests, sending every argument as a query
 * parameter. A one-time authorization code is exchanged for a user access token, which can later
 * be renewed with the refresh token. That token, together with the openId, then feeds the
 * user-info and token-check calls. Nothing is kept between calls, so the caller must hold on to
 * the tokens.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.response.GenericResponse;
import com.zenmemex.weixin.api.response.GetUserInfoResponse;
import com.zenmemex.weixin.api.response.TokenResponse;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class SnsService {

    private static final Logger logger = LoggerFactory.getLogger(SnsService.class);

    public static TokenResponse getSnsToken(String appId, String secret, String code){

        // The app secret goes into the query string next to the code, and grant_type is fixed to
        // authorization_code.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appid", appId);
        param.put("secret", secret);
        param.put("code", code);
        param.put("grant_type", "authorization_code");

        RestTemplate rest = RestUtil.getRestTemplate();
        TokenResponse response = rest.getForObject("https://api.weixin.qq.com/sns/oauth2/access_token?" + RestUtil.urlEncode(param, "UTF8"),
                TokenResponse.class);
        return response;
    }

    public static TokenResponse refreshSnsToken(String appId, String refreshToken){

        // Refreshing sends only the app id and the refresh token, with no secret.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appid", appId);
        param.put("grant_type", "refresh_token");
        param.put("refresh_token", refreshToken);

        RestTemplate rest = RestUtil.getRestTemplate();
        TokenResponse response = rest.getForObject("https://api.weixin.qq.com/sns/oauth2/refresh_token?" + RestUtil.urlEncode(param, "UTF8"),
                TokenResponse.class);
        return response;

    }

    public static GetUserInfoResponse getSnsUserInfo(String snsAccessToken, String openId){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", snsAccessToken);
        param.put("openid", openId);
        // The language is hard-coded to zh_CN, as in UserService.getUserInfo.
        param.put("lang", "zh_CN");

        RestTemplate rest = RestUtil.getRestTemplate();
        GetUserInfoResponse response = rest.getForObject("https://api.weixin.qq.com/sns/userinfo?" + RestUtil.urlEncode(param, "UTF8"),
                GetUserInfoResponse.class);
        return response;
    }

    public static GenericResponse checkSnsToken(String snsAccessToken, String openId){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", snsAccessToken);
        param.put("openid", openId);

        RestTemplate rest = RestUtil.getRestTemplate();
        // The reply is read as a GenericResponse, so the caller must read its result fields to
        // learn whether the token is valid.
        GenericResponse response = rest.getForObject("https://api.weixin.qq.com/sns/auth?" + RestUtil.urlEncode(param, "UTF8"),
                GenericResponse.class);
        return response;

    }
}
