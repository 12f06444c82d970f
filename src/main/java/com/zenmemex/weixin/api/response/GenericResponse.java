/*
 * Serves as the base of every reply class here; subclasses add their own fields, and Jackson binds
 * errcode and errmsg through the annotated getters.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The errcode and errmsg that every reply may carry; errcode 0 or none means success.
 */
public class GenericResponse {

    /**
     * Boxed, so a reply with no errcode leaves null rather than 0.
     */
    private Integer errCode;
    private String errMsg;

    @JsonProperty("errcode")
    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    @JsonProperty("errmsg")
    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
