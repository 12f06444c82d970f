/*
 * Gathers a follower-list reply into one UserList, created by whichever field setter runs first.
 * Total, count, data and next_openid all fill the same object whatever their order. The nested
 * "data" object is read as UserList.Data.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.user.UserList;

/**
 * 获取关注者列表接口返回值
 * <p>
 * { "total":2, "count":2, "data":{ "openid":[ "",
 * "OPENID1", "OPENID2" ] }, "next_openid":"NEXT_OPENID" }
 */
public class GetUserListResponse extends GenericResponse {

    private UserList userList;

    public UserList getUserList() {
        return userList;
    }

    /**
     * Swaps in a different UserList; any values set by the field setters before this call are
     * lost.
     */
    public void setUserList(UserList userList) {
        this.userList = userList;
    }

    public void setTotal(Long total) {
        if (userList == null) {
            userList = new UserList();
        }
        userList.setTotal(total);
    }

    public void setCount(Long count) {
        if (userList == null) {
            userList = new UserList();
        }
        userList.setCount(count);
    }

    public void setData(UserList.Data data) {
        if (userList == null) {
            userList = new UserList();
        }
        userList.setData(data);
    }

    @JsonProperty("next_openid")
    public void setNextOpenId(String nextOpenId) {
        if (userList == null) {
            userList = new UserList();
        }
        userList.setNextOpenId(nextOpenId);
    }
}
