/*
 * Tests CustomServiceService against the state StubServer keeps in stub.api, using its TOKEN.
 * Accounts are added, updated, given a head image and deleted, with the listing read back after
 * each step. Refusals come back as errcodes rather than exceptions, and chat records are filtered
 * by follower, time and page.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenmemex.weixin.api.customservice.Account;
import com.zenmemex.weixin.api.response.GetCustomServiceRecordListResponse.Record;

import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;

public class CustomServiceServiceTest extends StubServer {

    private static Account account(String name, String nickName) {
        Account account = new Account();
        account.setAccount(name);
        account.setNickName(nickName);
        account.setPassword("0123456789abcdef");
        return account;
    }

    private String nickNames() {
        // Joins account=nickname pairs in list order, so one string comparison checks content and
        // order; kf2001@stub=小王 is there from the start.
        return Arrays.stream(CustomServiceService.getAccountList(TOKEN).getAccounts())
                .map(a -> a.getAccount() + "=" + a.getNickName()).collect(Collectors.joining(","));
    }

    @Test
    public void addsUpdatesAndDeletesAnAccount() {
        assertEquals(Integer.valueOf(0), CustomServiceService.addAccount(TOKEN, account("kf3001@stub", "小李")).getErrCode());
        assertEquals(Integer.valueOf(0), CustomServiceService.updateAccount(TOKEN, account("kf3001@stub", "李经理")).getErrCode());
        assertEquals("kf2001@stub=小王,kf3001@stub=李经理", nickNames());

        Account withImage = account("kf3001@stub", null);
        // ByteArrayResource reports no file name by default, so the override supplies one for the
        // multipart upload.
        withImage.setMedia(new ByteArrayResource(new byte[]{1, 2, 3}) {
            @Override
            public String getFilename() {
                return "head.png";
            }
        });
        assertEquals(Integer.valueOf(0), CustomServiceService.uploadHeadImg(TOKEN, withImage).getErrCode());
        // The upload shows as the kf_headimgurl key on the stored account.
        assertTrue(stub.api.kfAccounts.get("kf3001@stub").has("kf_headimgurl"));

        assertEquals(1, CustomServiceService.getOnlineAccountList(TOKEN).getAccounts().length);
        assertEquals(Integer.valueOf(0), CustomServiceService.delAccount(TOKEN, account("kf3001@stub", null)).getErrCode());
        assertEquals("kf2001@stub=小王", nickNames());
    }

    @Test
    public void refusesADuplicateOrUnknownAccount() {
        // Adding the existing kf2001@stub gets 61453, adding kf3001@stub without a nickname gets
        // 61451, and updating or deleting kf9@stub gets 61452.
        assertEquals(Integer.valueOf(61453), CustomServiceService.addAccount(TOKEN, account("kf2001@stub", "x")).getErrCode());
        assertEquals(Integer.valueOf(61451), CustomServiceService.addAccount(TOKEN, account("kf3001@stub", null)).getErrCode());
        assertEquals(Integer.valueOf(61452), CustomServiceService.updateAccount(TOKEN, account("kf9@stub", "x")).getErrCode());
        assertEquals(Integer.valueOf(61452), CustomServiceService.delAccount(TOKEN, account("kf9@stub", "x")).getErrCode());
        // The refused add of kf3001@stub left nothing behind.
        assertFalse(stub.api.kfAccounts.containsKey("kf3001@stub"));
    }

    @Test
    public void filtersRecordsByFollowerTimeAndPage() {
        Date start = new Date(1500000000000L);
        // One hour after start: 1500003600000 - 1500000000000 = 3600000 ms.
        Date end = new Date(1500003600000L);
        Record[] all = CustomServiceService.getCustomServiceRecordList(TOKEN, null, start, end, 10, 1).getRecords();
        assertEquals(3, all.length);
        // The first record's time reads back exactly as start, 1500000000 seconds, so the seconds
        // become milliseconds with nothing lost.
        assertEquals(start, all[0].getTime());

        // Filtered to o_follower_1 with 1 and 2 as the last two arguments, one record comes back:
        // 再见.
        Record[] one = CustomServiceService.getCustomServiceRecordList(TOKEN, "o_follower_1", start, end, 1, 2).getRecords();
        assertEquals("再见", one[0].getText());
        assertEquals(1, one.length);
        // Ending 100 seconds after start (1500000100000 ms) leaves two of the three records.
        assertEquals(2, CustomServiceService.getCustomServiceRecordList(TOKEN, null, start, new Date(1500000100000L), 10, 1)
                .getRecords().length);
        // Null paging arguments are refused with errcode 61451, not an exception.
        assertEquals(Integer.valueOf(61451), CustomServiceService.getCustomServiceRecordList(TOKEN, null, start, end, null, null).getErrCode());
    }
}
