/*
 * Tests GroupService against StubServer with its TOKEN: a group is created, renamed and given a
 * follower, then read back through the group id lookup and the group list; refusals are checked by
 * errcode.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertEquals;

import com.zenmemex.weixin.api.user.Group;

import java.util.Arrays;

import org.junit.Test;

public class GroupServiceTest extends StubServer {

    private long count(long groupId) {
        // getId() is a Long and groupId a long, so == unboxes and compares values;
        // findFirst().get() throws if no group has the id.
        return Arrays.stream(GroupService.getGroups(TOKEN).getGroups()).filter(g -> g.getId() == groupId)
                .findFirst().get().getCount();
    }

    @Test
    public void createsRenamesAndMovesFollowersIntoAGroup() {
        Group group = GroupService.createGroup(TOKEN, "新客户").getGroup();
        assertEquals("新客户", group.getName());
        assertEquals(Integer.valueOf(0), GroupService.updateGroup(TOKEN, group.getId(), "贵宾").getErrCode());
        assertEquals(Integer.valueOf(0), GroupService.movetoGroup(TOKEN, "o_follower_1", group.getId()).getErrCode());

        assertEquals(group.getId(), GroupService.getGroupId(TOKEN, "o_follower_1").getGroupId());
        // The moved follower counts once in the new group, and group 100 still holds one member.
        assertEquals(1, count(group.getId()));
        assertEquals(1, count(100));
        assertEquals("贵宾", Arrays.stream(GroupService.getGroups(TOKEN).getGroups())
                .filter(g -> g.getId().equals(group.getId())).findFirst().get().getName());
    }

    @Test
    public void refusesAnEmptyNameAnUnknownGroupOrFollower() {
        // An empty name gets 40117 on both create and rename, the unknown group 999 gets 40050,
        // and the unknown follower nobody gets 40003.
        assertEquals(Integer.valueOf(40117), GroupService.createGroup(TOKEN, "").getErrCode());
        assertEquals(Integer.valueOf(40117), GroupService.updateGroup(TOKEN, 100, "").getErrCode());
        assertEquals(Integer.valueOf(40050), GroupService.updateGroup(TOKEN, 999, "x").getErrCode());
        assertEquals(Integer.valueOf(40050), GroupService.movetoGroup(TOKEN, "o_follower_1", 999).getErrCode());
        assertEquals(Integer.valueOf(40003), GroupService.movetoGroup(TOKEN, "nobody", 100).getErrCode());
        assertEquals(Integer.valueOf(40003), GroupService.getGroupId(TOKEN, "nobody").getErrCode());
    }
}
