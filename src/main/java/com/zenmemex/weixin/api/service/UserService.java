/*
 * Wraps the WeChat user-management endpoints for an account: setting a remark by POST, and reading
 * one user's profile or a page of follower openIds by GET. Each call puts the account access token
 * in the query string and returns the parsed reply. A main method round-trips a sample UserList
 * through JSON.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.response.GenericResponse;
import com.zenmemex.weixin.api.response.GetUserInfoResponse;
import com.zenmemex.weixin.api.response.GetUserListResponse;
import com.zenmemex.weixin.api.user.UserList;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class UserService {

    private static final Logger logger = LoggerFactory.getLogger(UserService.class);

    public static GenericResponse remarkUser(String token, String openId, String remark){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);

        // The openid and the remark go in the POST body, not in the query string.
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("openid", openId);
        request.put("remark", remark);

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/user/info/updateremark?" + RestUtil.urlEncode(param, "UTF8"),
                request, GenericResponse.class);
        return response;

    }

    public static GetUserInfoResponse getUserInfo(String token, String openId){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);
        param.put("openid", openId);
        // Profile fields are requested in zh_CN, which is hard-coded.
        param.put("lang", "zh_CN");

        RestTemplate rest = RestUtil.getRestTemplate();
        GetUserInfoResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/user/info?" + RestUtil.urlEncode(param, "UTF8"),
                GetUserInfoResponse.class);
        return response;
    }

    public static GetUserListResponse getUserList(String token, String nextOpenId){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);
        // nextOpenId marks where the page starts; the key is put even when the value is null, and
        // what that produces in the query depends on RestUtil.urlEncode.
        param.put("next_openid", nextOpenId);

        RestTemplate rest = RestUtil.getRestTemplate();
        GetUserListResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/user/get?" + RestUtil.urlEncode(param, "UTF8"),
                GetUserListResponse.class);

        return response;
    }

    public static void main(String[] args){

        // Builds a UserList with three openIds, prints its JSON, parses that JSON as a
        // GetUserListResponse and prints it again, so the two lines show whether the fields
        // survive the round trip.
        UserList u = new UserList();
        u.setCount(10L);
        u.setNextOpenId("nnnn");
        u.setTotal(1000L);

        UserList.Data data = new UserList.Data();
        data.setOpenId(new String[]{"a1111", "b1111", "c1111"});
        u.setData(data);

        String s = RestUtil.toJson(u);
        System.out.println(s);

        GetUserListResponse nu = RestUtil.fromJson(s, GetUserListResponse.class);
        String s1 = RestUtil.toJson(nu);
        System.out.println(s1);
    }
}
