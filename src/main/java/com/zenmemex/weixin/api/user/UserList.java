/*
 * Models one page of the follower list; total, count and the nested data bind by property name,
 * while next_openid needs an annotation.
 */
package com.zenmemex.weixin.api.user;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One page of followers: { "total":2, "count":2, "data":{ "openid":[...] }, "next_openid":"..." }.
 */
public class UserList {

    /**
     * Wraps the openid array, which the reply nests one level down under data.
     */
    public static class Data {

        private String[] openId;

        @JsonProperty("openid")
        public String[] getOpenId() {
            return openId;
        }

        public void setOpenId(String[] openId) {
            this.openId = openId;
        }
    }

    /**
     * Both boxed, so an absent total or count stays null rather than 0.
     */
    private Long total;
    private Long count;
    private Data data;
    private String nextOpenId;

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @JsonProperty("next_openid")
    public String getNextOpenId() {
        return nextOpenId;
    }

    public void setNextOpenId(String nextOpenId) {
        this.nextOpenId = nextOpenId;
    }
}
