/*
 * Reads both account list replies with one class, putting either array into the same field.
 */
package com.zenmemex.weixin.api.response;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.customservice.Account;

/**
 * The accounts of the kf_list reply, or of the kf_online_list reply.
 */
public class GetCustomServiceAccountListResponse extends GenericResponse {

    private Account[] accounts;

    @JsonProperty("kf_list")
    public Account[] getAccounts() {
        return accounts;
    }

    /**
     * The alias lets kf_online_list fill this field too; writing still uses kf_list from the
     * getter.
     */
    @JsonAlias("kf_online_list")
    public void setAccounts(Account[] accounts) {
        this.accounts = accounts;
    }
}
