/*
 * Builds a reply of type "transfer_customer_service" that JAXB marshals under an "xml" root,
 * optionally naming a target account in a "TransInfo" element. The string overloads wrap the name
 * in a new Account through setAccount, while the Account overloads store exactly what they
 * receive.
 */
package com.zenmemex.weixin.api.message;

import com.zenmemex.weixin.api.customservice.Account;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "xml")
public class TransferCustomerServiceMessage extends Message {

    /**
     * Null until a constructor or setter supplies an account; JAXB then writes no TransInfo
     * element by default.
     */
    Account toAccount;

    public TransferCustomerServiceMessage() {
        setMsgType("transfer_customer_service");
    }

    public TransferCustomerServiceMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("transfer_customer_service");
    }

    public TransferCustomerServiceMessage(WxMessage wxRequest, Account toAccount) {
        this(wxRequest);
        this.toAccount = toAccount;
    }

    public TransferCustomerServiceMessage(WxMessage wxRequest, String toAccount) {
        this(wxRequest);
        this.toAccount = new Account();
        this.toAccount.setAccount(toAccount);
    }

    @XmlElement(name = "TransInfo")
    public Account getToAccount() {
        return toAccount;
    }

    public void setToAccount(Account toAccount) {
        this.toAccount = toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = new Account();
        this.toAccount.setAccount(toAccount);
    }
}
