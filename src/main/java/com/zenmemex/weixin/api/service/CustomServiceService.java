/*
 * Wraps the customer-service account and chat-record endpoints as static calls that share one
 * pattern. Each puts the access token, plus any extra query values, in a map, URL-encodes it with
 * RestUtil and appends it after "?" to a fixed endpoint. The request then goes out through
 * RestUtil's RestTemplate, and the reply is deserialized straight into the named response class.
 * Nothing is caught, so any exception from the template reaches the caller. The methods keep no
 * state, so they can be called in any order.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.customservice.Account;
import com.zenmemex.weixin.api.response.GenericResponse;
import com.zenmemex.weixin.api.response.GetCustomServiceAccountListResponse;
import com.zenmemex.weixin.api.response.GetCustomServiceRecordListResponse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 多客服功能接口
 * 微信多客服功能服务接口.
 */
public class CustomServiceService {

    private static final Logger logger = LoggerFactory.getLogger(CustomServiceService.class);


    /**
     * 添加客服账号<br/>
     */
    public static GenericResponse addAccount(String token, Account account) {
        // The access token travels in the query string, never in the body, in every call of this
        // class.
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // The Account object itself is the body, converted by the template's message converters;
        // update and delete below send it the same way to their own paths.
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/customservice/kfaccount/add?" + RestUtil.urlEncode(param, "UTF8"),
                account, GenericResponse.class);

        return response;
    }

    /**
     * 设置客服信息
     */
    public static GenericResponse updateAccount(String token, Account account) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/customservice/kfaccount/update?" + RestUtil.urlEncode(param, "UTF8"),
                account, GenericResponse.class);

        return response;
    }

    /**
     * 删除客服帐号
     */
    public static GenericResponse delAccount(String token, Account account) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/customservice/kfaccount/del?" + RestUtil.urlEncode(param, "UTF8"),
                account, GenericResponse.class);

        return response;
    }

    /**
     * 设置客服帐号的头像
     */
    public static GenericResponse uploadHeadImg(String token, Account account) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);
        // Unlike the other account calls, the account name goes in the query string, because the
        // body here holds only the image.
        param.put("kf_account", account.getAccount());

        // A MultiValueMap body is written by Spring as a form; when the media part is a resource
        // such as a file, it becomes a multipart upload under the field name "media".
        MultiValueMap<String, Object> request = new LinkedMultiValueMap<>();
        request.add("media", account.getMedia());

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/customservice/kfaccount/uploadheadimg?" +
                        RestUtil.urlEncode(param, "UTF8"),
                request, GenericResponse.class);

        return response;
    }

    /**
     * 获取所有客服账号
     */
    public static GetCustomServiceAccountListResponse getAccountList(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // Listing uses GET with no body, under the cgi-bin path rather than the customservice path
        // used by the account changes.
        GetCustomServiceAccountListResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/customservice/getkflist?" +
                        RestUtil.urlEncode(param, "UTF8"),
                GetCustomServiceAccountListResponse.class);

        return response;
    }

    /**
     * 获取所有在线客服账号
     */
    public static GetCustomServiceAccountListResponse getOnlineAccountList(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        GetCustomServiceAccountListResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/customservice/getonlinekflist?" +
                        RestUtil.urlEncode(param, "UTF8"),
                GetCustomServiceAccountListResponse.class);

        return response;
    }

    /**
     * 获取客服聊天记录
     *
     * @param openId:    用户openId，为null时不按用户筛选
     * @param startTime: 起始时间
     * @param endTime:   结束时间
     * @param pageSize:  每页大小
     * @param pageIndex: 查询第几页
     */
    public static GetCustomServiceRecordListResponse getCustomServiceRecordList(
            String token, String openId, Date startTime, Date endTime, Integer pageSize, Integer pageIndex) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        // A plain map lets the openid key be left out entirely when no user filter is wanted.
        Map<String, Object> request = new HashMap<>();
        if (openId != null) {
            request.put("openid", openId);
        }
        // The dates and paging values go in as they are, nulls included, so their JSON form
        // follows the converter's configuration.
        request.put("starttime", startTime);
        request.put("endtime", endTime);
        request.put("pagesize", pageSize);
        request.put("pageindex", pageIndex);

        RestTemplate rest = RestUtil.getRestTemplate();
        GetCustomServiceRecordListResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/customservice/getrecord?" +
                        RestUtil.urlEncode(param, "UTF8"),
                request, GetCustomServiceRecordListResponse.class);

        return response;
    }
}
