/*
 * Pairs a page of messages with an optional total; both are fixed at construction.
 */
package com.zenmemex.weixin.api.extend.model;

import java.util.List;

/**
 * A page of messages; total is null where the page gives no count.
 */
public class MessageList {

    private final Long total;
    private final List<Message> messages;

    /**
     * Keeps the caller's list itself, so later changes to that list show through getMessages.
     */
    public MessageList(Long total, List<Message> messages) {
        this.total = total;
        this.messages = messages;
    }

    public Long getTotal() {
        return total;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
