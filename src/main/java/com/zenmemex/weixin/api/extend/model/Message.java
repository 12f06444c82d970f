/*
 * Binds one message entry's JSON to a bean. It renames fakeid, nick_name and date_time, and reads
 * the time through TimeDeserializer.
 */
package com.zenmemex.weixin.api.extend.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.zenmemex.weixin.api.util.TimeDeserializer;

import java.util.Date;

/**
 * A message of the web admin's msg_item list; its time arrives in seconds.
 */
public class Message {

    private Long id;
    private Integer type;
    private String fakeId;
    private String nickName;
    private Date dateTime;
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * The key is lowercase fakeid, unlike Contact, whose fake id comes from the key id.
     */
    @JsonProperty("fakeid")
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
     * The getter names the key date_time; the setter's deserializer applies only when reading.
     * Written with RestUtil's mapper, the Date goes out in seconds again, so 90000 ms becomes 90.
     */
    @JsonProperty("date_time")
    public Date getDateTime() {
        return dateTime;
    }

    @JsonDeserialize(using = TimeDeserializer.class)
    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
