/*
 * Reads the account's groups from the groups key; each Group holds an id, a name and a member
 * count.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.user.Group;

public class GetGroupsResponse extends GenericResponse {

    private Group[] groups;

    @JsonProperty("groups")
    public Group[] getGroups() {
        return groups;
    }

    public void setGroups(Group[] groups) {
        this.groups = groups;
    }
}
