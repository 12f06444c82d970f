/*
 * Holds a customer service account for both JSON bodies and the XML of a passive reply; the
 * annotations on each getter choose which format carries that property.
 */
package com.zenmemex.weixin.api.customservice;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

import org.springframework.core.io.Resource;

/**
 * A customer service account. In a transfer reply's TransInfo only KfAccount is written; the head
 * image is sent by uploadHeadImg as a file, never as JSON.
 */
public class Account {

    private String account;
    private String nickName;
    private String password;
    private Resource media;

    @XmlElement(name = "KfAccount")
    @JsonProperty("kf_account")
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * Written to JSON as nickname but also read from kf_nick, so either key fills it; left out of
     * XML.
     */
    @XmlTransient
    @JsonProperty("nickname")
    public String getNickName() {
        return nickName;
    }

    @JsonAlias("kf_nick")
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Has no JSON name or ignore, so JSON carries it under password whenever it is not null.
     */
    @XmlTransient
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Kept out of both XML and JSON.
     */
    @XmlTransient
    @JsonIgnore
    public Resource getMedia() {
        return media;
    }

    public void setMedia(Resource media) {
        this.media = media;
    }
}
