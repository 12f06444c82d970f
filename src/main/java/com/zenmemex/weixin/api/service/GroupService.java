/*
 * Wraps the user-group endpoints as stateless static calls. Each puts the access token in a
 * URL-encoded query string and builds a body from a Group or a map. RestUtil's RestTemplate then
 * posts or gets it and deserializes the reply into the named response class. Create and rename
 * wrap the Group under a "group" key, while lookup and move send the user's openid at the top
 * level.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.response.CreateGroupResponse;
import com.zenmemex.weixin.api.response.GenericResponse;
import com.zenmemex.weixin.api.response.GetGroupIdResponse;
import com.zenmemex.weixin.api.response.GetGroupsResponse;
import com.zenmemex.weixin.api.user.Group;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

/**
 * 分组功能接口
 * 微信分组功能服务接口.
 */
public class GroupService {

    private static final Logger logger = LoggerFactory.getLogger(GroupService.class);

    /**
     * 创建分组<br/>
     *
     * @param name  分组的名称
     */
    public static CreateGroupResponse createGroup(String token, String name) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        // Only the name is set, since a new group has no id yet.
        Group group = new Group();
        group.setName(name);

        Map<String, Object> request = new HashMap<>();
        // Wrapping gives the body the shape {"group": {...}}, the same nesting updateGroup uses.
        request.put("group", group);

        RestTemplate rest = RestUtil.getRestTemplate();
        CreateGroupResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/groups/create?" + RestUtil.urlEncode(param, "UTF8"),
                request, CreateGroupResponse.class);

        return response;
    }

    /**
     * 查询所有分组<br/>
     */
    public static GetGroupsResponse getGroups(String token) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // Listing needs no body, so it is a GET with only the token in the query string.
        GetGroupsResponse response = rest.getForObject("https://api.weixin.qq.com/cgi-bin/groups/get?" + RestUtil.urlEncode(param, "UTF8"),
                GetGroupsResponse.class);

        return response;
    }

    /**
     * 查询用户所在分组<br/>
     *
     * @param openId 用户openId
     */
    public static GetGroupIdResponse getGroupId(String token, String openId) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        // The body holds just the openid of the user being looked up.
        Map<String, String> request = new HashMap<>();
        request.put("openid", openId);

        RestTemplate rest = RestUtil.getRestTemplate();
        GetGroupIdResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/groups/getid?" + RestUtil.urlEncode(param, "UTF8"),
                request, GetGroupIdResponse.class);

        return response;
    }

    /**
     * 修改分组名
     *
     * @param id:   分组id
     * @param name: 分组名字
     */
    public static GenericResponse updateGroup(String token, long id, String name) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        // Both id and name are set because a rename addresses an existing group by id; id is a
        // primitive long, so the caller cannot leave it null.
        Group group = new Group();
        group.setId(id);
        group.setName(name);

        Map<String, Object> request = new HashMap<>();
        request.put("group", group);

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/groups/update?" + RestUtil.urlEncode(param, "UTF8"),
                request, GenericResponse.class);

        return response;
    }

    /**
     * 移动用户分组<br/>
     *
     * @param openId:     用户唯一标识符
     * @param toGroupId : 分组id
     */
    public static GenericResponse movetoGroup(String token, String openId, long toGroupId) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        // The keys are written as openid and to_groupid because the map is serialized as given,
        // with no renaming.
        Map<String, Object> request = new HashMap<>();
        request.put("openid", openId);
        request.put("to_groupid", toGroupId);

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/groups/members/update?" + RestUtil.urlEncode(param, "UTF8"),
                request, GenericResponse.class);

        return response;
    }
}
