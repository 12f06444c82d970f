/*
 * Reads the id of a follower's group from the groupid key; a failed lookup is reported through the
 * inherited errcode.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetGroupIdResponse extends GenericResponse {

    private Long groupId;

    @JsonProperty("groupid")
    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }
}
