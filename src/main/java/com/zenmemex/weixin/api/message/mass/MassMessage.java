/*
 * Base for mass messages, holding the message type and one of two recipient choices: a group
 * filter or an array of user ids. setFilter, setGroupId and setToUsers each clear the other
 * choice, so whichever is set last wins. Jackson writes these as "msgtype", "touser" and the
 * filter object. clone gives a shallow copy, so the copy shares the filter, array and content
 * objects.
 */
package com.zenmemex.weixin.api.message.mass;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MassMessage implements Cloneable {

    public static class MassMessageGroupFilter {

        private String groupId;

        public MassMessageGroupFilter() {
        }

        public MassMessageGroupFilter(String groupId) {
            this.groupId = groupId;
        }

        @JsonProperty("is_to_all")
        public Boolean getToAll() {
            // A null or empty group id means all users: is_to_all is true and group_id is null.
            // With "5", is_to_all is false and group_id is "5".
            return groupId == null || groupId.length() == 0;
        }

        @JsonProperty("group_id")
        public String getGroupId() {
            return (groupId == null || groupId.length() == 0) ? null : groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }
    }

    private MassMessageGroupFilter filter;
    private String[] toUsers;
    private String msgType;

    public MassMessageGroupFilter getFilter() {
        return this.filter;
    }

    public void setFilter(MassMessageGroupFilter filter) {
        this.filter = filter;
        this.toUsers = null;
    }

    public void setGroupId(String groupId) {
        this.filter = new MassMessageGroupFilter(groupId);
        this.toUsers = null;
    }

    @JsonProperty("touser")
    public String[] getToUsers() {
        return this.toUsers;
    }

    public void setToUsers(String[] toUsers) {
        this.filter = null;
        this.toUsers = toUsers;
    }

    @JsonProperty("msgtype")
    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    @Override
    public Object clone() { 
        try { 
            return super.clone(); 
        } 
        catch(CloneNotSupportedException ex) { 
            // Wraps the checked exception, which Object.clone does not throw here because the
            // class implements Cloneable.
            throw new RuntimeException(ex.getMessage(), ex.getCause());
        } 
    }
    
}
