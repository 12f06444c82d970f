/*
 * A plain bean with no mapping annotations, so Jackson binds id, name and count by property name;
 * all three are boxed and stay null when a key is absent.
 */
package com.zenmemex.weixin.api.user;

/**
 * A follower group; count is the number of its members.
 */
public class Group {

    private Long id;
    private String name;
    private Long count;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
