/*
 * Tests follower listing, follower info and remarks, and the OAuth code, token, refresh and check
 * flow of SnsService against the stub's three seeded followers.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenmemex.weixin.api.response.GetUserInfoResponse;
import com.zenmemex.weixin.api.response.TokenResponse;
import com.zenmemex.weixin.api.user.User;
import com.zenmemex.weixin.api.user.UserList;

import org.junit.Test;

public class UserServiceTest extends StubServer {

    @Test
    public void pagesThroughFollowersByNextOpenId() {
        // Null starts at the first follower. The stub is expected to give two per page with a
        // total of 3, and the last page carries an empty next openId rather than null.
        UserList first = UserService.getUserList(TOKEN, null).getUserList();
        assertEquals(Long.valueOf(3), first.getTotal());
        assertArrayEquals(new String[]{"o_follower_1", "o_follower_2"}, first.getData().getOpenId());
        UserList second = UserService.getUserList(TOKEN, first.getNextOpenId()).getUserList();
        assertArrayEquals(new String[]{"o_follower_3"}, second.getData().getOpenId());
        assertEquals("", second.getNextOpenId());
    }

    @Test
    public void readsAFollowerAndKeepsItsRemark() {
        // These values are read back as the stub's seed gives them. Sex and subscribe time are
        // compared as strings.
        User user = UserService.getUserInfo(TOKEN, "o_follower_1").getUser();
        assertEquals("张三", user.getNickName());
        assertEquals("1", user.getSex());
        assertEquals("广州", user.getCity());
        assertEquals("1382694957", user.getSubscribeTime());
        assertEquals("u_stub_1", user.getUnionId());

        // The remark is expected to land on the stub's own follower record, which is read directly
        // rather than through getUserInfo.
        assertEquals(Integer.valueOf(0), UserService.remarkUser(TOKEN, "o_follower_1", "老朋友").getErrCode());
        assertEquals("老朋友", stub.api.followers.get("o_follower_1").path("remark").asText());
        // An unknown openId gives 40003 and leaves the user null rather than an empty user.
        GetUserInfoResponse unknown = UserService.getUserInfo(TOKEN, "nobody");
        assertEquals(Integer.valueOf(40003), unknown.getErrCode());
        assertNull(unknown.getUser());
    }

    @Test
    public void oauthCodeGivesATokenThatRefreshesAndReadsTheUser() {
        // The code is expected to be exchanged for a token belonging to follower 2. That token
        // checks as valid against its own openId.
        TokenResponse token = SnsService.getSnsToken("wxstubapp", "stub-app-secret", "stub-oauth-code");
        String openId = token.getToken().getOpenId();
        assertEquals("o_follower_2", openId);
        assertEquals(Integer.valueOf(0), SnsService.checkSnsToken(token.getToken().getAccessToken(), openId).getErrCode());

        // Refresh needs only the app id and the refresh token. The new token still belongs to
        // follower 2, so checking it against follower 1 gives 40003.
        TokenResponse refreshed = SnsService.refreshSnsToken("wxstubapp", token.getToken().getRefreshToken());
        assertEquals("李四", SnsService.getSnsUserInfo(refreshed.getToken().getAccessToken(), openId).getUser().getNickName());
        assertEquals(Integer.valueOf(40003), SnsService.checkSnsToken(refreshed.getToken().getAccessToken(), "o_follower_1").getErrCode());
        assertEquals(Integer.valueOf(40001), SnsService.checkSnsToken("stale", openId).getErrCode());
    }

    @Test
    public void oauthRefusesAUsedOrWrongCodeAndWrongCredentials() {
        // This first call spends the code, so reusing it gives 40029. The wrong-secret call reuses
        // the spent code yet expects 40125, so credentials are checked before the code. A wrong
        // code gives no token object.
        SnsService.getSnsToken("wxstubapp", "stub-app-secret", "stub-oauth-code");
        assertEquals(Integer.valueOf(40029), SnsService.getSnsToken("wxstubapp", "stub-app-secret", "stub-oauth-code").getErrCode());
        assertEquals(Integer.valueOf(40125), SnsService.getSnsToken("wxstubapp", "wrong", "stub-oauth-code").getErrCode());
        assertEquals(Integer.valueOf(40013), SnsService.refreshSnsToken("other", "x").getErrCode());
        assertEquals(Integer.valueOf(40030), SnsService.refreshSnsToken("wxstubapp", "x").getErrCode());
        assertNull(SnsService.getSnsToken("wxstubapp", "stub-app-secret", "wrong").getToken());
    }
}
