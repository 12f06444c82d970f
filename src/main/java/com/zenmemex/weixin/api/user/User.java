/*
 * Holds a follower's profile as plain getters and setters with no mapping annotations, so the
 * reply's key names are matched wherever an instance is filled, not here. Every field is an object
 * or an array and may be null.
 */
package com.zenmemex.weixin.api.user;

/**
 * A follower, as GetUserInfoResponse gathers it from the flat user info reply.
 */
public class User {

    /**
     * Boxed, so an absent subscribe value stays null rather than reading as 0.
     */
    private Integer subscribe;
    private String openId;
    private String nickName;
    /**
     * A String, not a number, so the value is kept exactly as it was handed in.
     */
    private String sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headImgUrl;
    /**
     * Kept as text with no conversion to a Date, unlike the record times in
     * GetCustomServiceRecordListResponse that go through TimeDeserializer.
     */
    private String subscribeTime;
    private String unionId;
    private String[] privilege;

    public Integer getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(Integer subscribe) {
        this.subscribe = subscribe;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSubscribeTime() {
        return subscribeTime;
    }

    public void setSubscribeTime(String subscribeTime) {
        this.subscribeTime = subscribeTime;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String[] getPrivilege() {
        return privilege;
    }

    /**
     * The setter stores the array it receives and the getter returns that same array, so a caller
     * that changes its elements changes this user's privileges.
     */
    public void setPrivilege(String[] privilege) {
        this.privilege = privilege;
    }
}
