/*
 * Maps one contact-page entry from JSON, whose keys are renamed or snake_case, onto bean
 * properties.
 */
package com.zenmemex.weixin.api.extend.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A follower as the contact page lists it; its id is the fake id that messages are sent to.
 */
public class Contact {

    private String fakeId;
    private String nickName;
    private Integer groupId;

    /**
     * The JSON key id fills fakeId, for reading and writing alike.
     */
    @JsonProperty("id")
    public String getFakeId() {
        return fakeId;
    }

    public void setFakeId(String fakeId) {
        this.fakeId = fakeId;
    }

    @JsonProperty("nick_name")
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * An Integer, so an entry without group_id leaves it null.
     */
    @JsonProperty("group_id")
    public Integer getGroupId() {
        return groupId;
    }

    public void setGroupId(Integer groupId) {
        this.groupId = groupId;
    }
}
