/*
 * Reads the create-group reply: the new group from the group key, alongside the inherited errcode
 * and errmsg.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.user.Group;

public class CreateGroupResponse extends GenericResponse {

    private Group group;

    @JsonProperty("group")
    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }
}
