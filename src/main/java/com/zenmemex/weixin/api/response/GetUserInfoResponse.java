/*
 * Collects the flat fields of a user-info reply into one nested User. Every field setter first
 * creates the User if none exists yet and then forwards its value. The fields can therefore arrive
 * in any order and all land on the same object. Annotations map lowercase keys such as "openid"
 * and "headimgurl" to these setters, and getUser hands back the assembled User.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.user.User;

/**
 * 获取用户基本信息(UnionID机制)接口返回值
 * {
 *   "subscribe": 1,
 *   "openid": "o6_bmjrPTlm6_2sgVt7hMZOPfL2M",
 *   "nickname": "Band",
 *   "sex": 1,
 *   "language": "zh_CN",
 *   "city": "广州",
 *   "province": "广东",
 *   "country": "中国",
 *   "headimgurl": "http://wx.qlogo.cn/mmopen/g3MonUZtNHkdmzicIlibx6iaFqAc56vxLSUfpb6n5WKSYVY0ChQKkiaJSgQ1dZuTOgvLLrhJbERQQ4eMsv84eavHiaiceqxibJxCfHe\
 *              /0",
 *   "subscribe_time": 1382694957,
 *   "unionid": " o6_bmasdasdsad6_2sgVt7hMZOPfL"
 *   "remark": "",
 *   "groupid": 0
 * }
 * 甚至还有 "privilege": []
 */
public class GetUserInfoResponse extends GenericResponse {

    /**
     * Stays null until the first field setter or setUser runs, so a reply carrying none of these
     * keys leaves getUser returning null.
     */
    private User user;

    public User getUser() {
        return user;
    }

    /**
     * Replaces the whole User: values stored by earlier field setters are dropped, while later
     * field setters write into the object passed here.
     */
    public void setUser(User user) {
        this.user = user;
    }

    public void setSubscribe(Integer subscribe) {
        if (user == null) {
            user = new User();
        }
        user.setSubscribe(subscribe);
    }

    @JsonProperty("openid")
    public void setOpenId(String openId) {
        if (user == null) {
            user = new User();
        }
        user.setOpenId(openId);
    }

    @JsonProperty("nickname")
    public void setNickName(String nickName) {
        if (user == null) {
            user = new User();
        }
        user.setNickName(nickName);
    }

    public void setSex(String sex) {
        if (user == null) {
            user = new User();
        }
        user.setSex(sex);
    }

    public void setLanguage(String language) {
        if (user == null) {
            user = new User();
        }
        user.setLanguage(language);
    }

    public void setCity(String city) {
        if (user == null) {
            user = new User();
        }
        user.setCity(city);
    }

    public void setProvince(String province) {
        if (user == null) {
            user = new User();
        }
        user.setProvince(province);
    }

    public void setCountry(String country) {
        if (user == null) {
            user = new User();
        }
        user.setCountry(country);
    }

    @JsonProperty("headimgurl")
    public void setHeadImgUrl(String headImgUrl) {
        if (user == null) {
            user = new User();
        }
        user.setHeadImgUrl(headImgUrl);
    }

    @JsonProperty("subscribe_time")
    public void setSubscribeTime(String subscribeTime) {
        if (user == null) {
            user = new User();
        }
        user.setSubscribeTime(subscribeTime);
    }

    @JsonProperty("unionid")
    public void setUnionId(String unionId) {
        if (user == null) {
            user = new User();
        }
        user.setUnionId(unionId);
    }

    /**
     * An empty "privilege": [] still creates the User and stores a zero-length array.
     */
    public void setPrivilege(String[] privilege) {
        if (user == null) {
            user = new User();
        }
        user.setPrivilege(privilege);
    }
}
