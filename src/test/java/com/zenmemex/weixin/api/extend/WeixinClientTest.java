/*
 * Exercises WeixinClient against StubServer, and each test inspects stub.admin: its login count,
 * previews and contacts. Every call logs in when it needs a session, so the login counts show when
 * a session is reused or renewed. A wrong password turns every call into null or false instead of
 * an exception.
 */
package com.zenmemex.weixin.api.extend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenmemex.weixin.api.extend.model.Article;
import com.zenmemex.weixin.api.extend.model.Contact;
import com.zenmemex.weixin.api.extend.model.FileResource;
import com.zenmemex.weixin.api.extend.model.Message;
import com.zenmemex.weixin.api.extend.model.MessageList;
import com.zenmemex.weixin.api.service.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.FileSystemResource;

public class WeixinClientTest extends StubServer {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WeixinClient client;

    @Before
    public void createClient() {
        // Built before every test, so no session carries over from another test's client.
        client = WeixinClient.createInstance("stub@mail.example", "stub-password");
    }

    private FileSystemResource file(String name) throws Exception {
        // TemporaryFolder.newFile fails when the name already exists, so each test uses its own
        // file names; the folder is removed after the test.
        File file = folder.newFile(name);
        Files.write(file.toPath(), new byte[64]);
        return new FileSystemResource(file);
    }

    private static List<Long> ids(MessageList list) {
        // Keeps the list's own order, so comparing with a fixed list checks the order as well.
        return list.getMessages().stream().map(Message::getId).collect(Collectors.toList());
    }

    private List<String> names(int type) {
        // Every listing uses 0 and 10 as the last two arguments and keeps the returned order.
        return Arrays.stream(client.getResourceList(type, 0, 10)).map(FileResource::getName).collect(Collectors.toList());
    }

    private static Article[] articles(String title, String coverFileId) {
        // The cover id decides the outcome: 200001 succeeds, while 200002, the id that sends
        // 欢迎.mp3 in the reply test, is refused.
        return new Article[]{new Article(title, "摘要", "作者", "正文", coverFileId, "http://example.com/")};
    }

    @Test
    public void logsInOnceAndReadsTheTicketData() throws Exception {
        assertTrue(client.getWxData());
        // The upload carries the ticket and user_name of the home page; the stand-in checks both.
        assertNotNull(client.uploadResource(2, file("a.png")));
        // getWxData and the upload together cost a single login, so the first session is reused.
        assertEquals(1, stub.admin.logins);
    }

    @Test
    public void aWrongPasswordFailsWithoutAnException() {
        WeixinClient wrong = WeixinClient.createInstance("stub@mail.example", "wrong");
        assertFalse(wrong.getWxData());
        assertNull(wrong.uploadResource(2, new FileSystemResource("a.png")));
        assertFalse(wrong.createNewsResource(articles("标题", "200001")));
        assertFalse(wrong.deleteResource(2, 1, 200001L));
        assertNull(wrong.getMessages(10, 1));
        assertNull(wrong.getContactMessages("1001001", 10));
        assertFalse(wrong.replyMessage("1001001", "5001", "收到"));
        assertFalse(wrong.sendTextMessage("1001002", "你好"));
        assertNull(wrong.getResourceList(2, 0, 10));
        assertFalse(wrong.renameResource(2, "200001", "x"));
        assertNull(wrong.createNewsResource(articles("预览", "200001"), "some_follower"));
        assertNull(wrong.getNewsResourceList(10, 0));
        assertFalse(wrong.deleteNewsResource("300001"));
        assertFalse(wrong.starMessage("5001", 1));
        assertFalse(wrong.saveMessage("5002", "x"));
        assertFalse(wrong.remarkContact("1001003", "x"));
        assertNull(wrong.getContactGroups());
        assertNull(wrong.getContacts(10, 0, null));
        // No successful login is recorded, yet every call above returned its failure value without
        // an exception.
        assertEquals(0, stub.admin.logins);
    }

    @Test
    public void logsInAgainOnceTheSessionHasEnded() throws Exception {
        assertEquals(3, client.getContactGroups().length);
        // After the sessions end, the next call logs in again and still returns all three groups,
        // so the count rises by one.
        stub.admin.endSessions();
        assertEquals(3, client.getContactGroups().length);
        assertEquals(2, stub.admin.logins);

        stub.admin.endSessions();
        // An upload recovers the same way, taking the count from 2 to 3.
        assertNotNull(client.uploadResource(2, file("b.png")));
        assertEquals(3, stub.admin.logins);
    }

    @Test
    public void readsMessagesByDayPageStarAndContact() {
        MessageList today = client.getMessages(10, 1);
        // The day's list carries a total, unlike the per-contact list below; ids come in
        // descending order: 5004, 5002, 5001.
        assertEquals(Long.valueOf(3), today.getTotal());
        assertEquals(Arrays.asList(5004L, 5002L, 5001L), ids(today));
        assertEquals("王五", today.getMessages().get(0).getNickName());
        // With 5004 and 1 as the first two arguments, only 5002 comes back, the message after 5004
        // in the list above.
        assertEquals(Arrays.asList(5002L), ids(client.getMessages(5004, 1, 1, 7)));
        assertEquals(Arrays.asList(5004L), ids(client.getStarredMessages(10)));
        assertEquals(Arrays.asList(5004L), ids(client.getStarredMessages(0, 0, 10)));

        MessageList conversation = client.getContactMessages("1001001", 10);
        // A contact's conversation has no total, so getTotal is null here.
        assertNull(conversation.getTotal());
        assertEquals(Arrays.asList(5003L, 5001L), ids(conversation));
        assertEquals("1001001", conversation.getMessages().get(0).getFakeId());
        // The time must be later than an hour ago, which a zero or unparsed date would fail.
        assertTrue(conversation.getMessages().get(1).getDateTime().getTime() > System.currentTimeMillis() - 3600 * 1000);
    }

    @Test
    public void repliesAndSendsTextAndResourcesToAContact() {
        assertTrue(client.replyMessage("1001001", "5001", "收到"));
        assertTrue(client.sendTextMessage("1001002", "你好"));
        for (int type : new int[]{2, 3, 4, 15}) {
            // Types 2, 3, 4 and 15 send 200001, 200002, 200003 and 200003; the conversation below
            // shows which file each id names.
            assertTrue(client.sendResourceMessage("1001002", type, type == 3 ? "200002" : type == 2 ? "200001" : "200003"));
        }
        assertTrue(client.sendResourceMessage("1001002", 10, "300001"));
        List<String> sent = client.getContactMessages("1001002", 10).getMessages().stream().map(Message::getContent).collect(Collectors.toList());
        // Newest first: the news item, then the type 15 and 4 sends (both 介绍.mp4), 欢迎.mp3 for
        // 200002, 封面.jpg for 200001, the text, and an older message with empty content that none
        // of these sends made.
        assertEquals(Arrays.asList("开业公告", "介绍.mp4", "介绍.mp4", "欢迎.mp3", "封面.jpg", "你好", ""), sent);
        // With 1 as the last argument, only the newest message of 1001001 comes back: the reply
        // just sent.
        assertEquals("收到", client.getContactMessages("1001001", 1).getMessages().get(0).getContent());

        // 5002 is not in 1001001's conversation (5003, 5001), so replying to it through that
        // contact fails.
        assertFalse(client.replyMessage("1001001", "5002", "not theirs"));
        // An unknown id returns false, while an unknown type throws, as the next test shows.
        assertFalse(client.sendResourceMessage("1001002", 2, "999"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAnUnknownResourceType() {
        // Type 5 is none of the types 2, 3, 4, 10 and 15 accepted above, and it raises
        // IllegalArgumentException rather than returning false.
        client.sendResourceMessage("1001002", 5, "200001");
    }

    @Test
    public void listsUploadsRenamesAndDeletesMaterials() throws Exception {
        assertEquals(Arrays.asList("封面.jpg"), names(2));
        assertEquals(Arrays.asList("欢迎.mp3"), names(3));
        assertEquals(Arrays.asList("介绍.mp4"), names(15));
        // The type 10 listing holds 300001, the id that sent 开业公告 in the reply test.
        assertEquals(Long.valueOf(300001), client.getResourceList(10, 0, 10)[0].getFileId());

        // uploadResource returns the new file id as a numeric string; Long.valueOf below depends
        // on that.
        String image = client.uploadResource(2, 3, file("新图.png"));
        String voice = client.uploadResource(3, file("新声.mp3"));
        assertEquals(Arrays.asList("封面.jpg", "新图.png"), names(2));
        assertEquals(Arrays.asList("欢迎.mp3", "新声.mp3"), names(3));
        // A .txt upload is refused and returns null.
        assertNull(client.uploadResource(2, file("notes.txt")));

        assertTrue(client.renameResource(2, image, "改名.png"));
        // The renames are checked through the type 3 listing only; the image is deleted below
        // without its new name being listed.
        assertTrue(client.renameResource(3, 1, voice, "改名.mp3"));
        assertEquals(Arrays.asList("欢迎.mp3", "改名.mp3"), names(3));
        assertFalse(client.renameResource(2, "999", "x"));

        assertTrue(client.deleteResource(2, 3, Long.valueOf(image)));
        assertEquals(Arrays.asList("封面.jpg"), names(2));
        // Deleting the same id again returns false, because the file is already gone.
        assertFalse(client.deleteResource(2, 3, Long.valueOf(image)));
    }

    @Test
    public void createsPreviewsListsAndDeletesNews() {
        assertTrue(client.createNewsResource(articles("新品上市", "200001")));
        // With a follower name, createNewsResource returns an id that stub.admin.previews maps to
        // that follower.
        String preview = client.createNewsResource(articles("预览", "200001"), "some_follower");
        assertEquals("some_follower", stub.admin.previews.get(preview));
        List<String> titles = client.getNewsResourceList(10, 0).getItems().stream().map(n -> n.getTitle()).collect(Collectors.toList());
        // The preview is listed as news too, after the existing 开业公告 and the item created just
        // before it.
        assertEquals(Arrays.asList("开业公告", "新品上市", "预览"), titles);

        assertTrue(client.deleteNewsResource(preview));
        assertEquals(2, client.getNewsResourceList(10, 0).getItems().size());
        assertFalse(client.deleteNewsResource(preview));
        // Cover 200002, the id that sent 欢迎.mp3, is refused.
        assertFalse(client.createNewsResource(articles("无封面", "200002")));
    }

    @Test
    public void starsAndSavesMessages() {
        // 1 stars a message and 0 unstars it; the starred list keeps descending id order.
        assertTrue(client.starMessage("5001", 1));
        assertEquals(Arrays.asList(5004L, 5001L), ids(client.getStarredMessages(10)));
        assertTrue(client.starMessage("5004", 0));
        assertEquals(Arrays.asList(5001L), ids(client.getStarredMessages(10)));

        assertTrue(client.saveMessage("5002", "收到的图片"));
        // Saving message 5002 adds a file with the given name to the type 2 listing, after 封面.jpg.
        assertEquals(Arrays.asList("封面.jpg", "收到的图片"), names(2));
        assertFalse(client.saveMessage("5001", "文字"));
    }

    @Test
    public void readsGroupsAndContactsAndRemarksOne() {
        assertArrayEquals(new Object[]{"未分组", "星标组", "老客户"},
                Arrays.stream(client.getContactGroups()).map(g -> g.getName()).toArray());
        // null as the last argument returns contacts from every group; 100 limits them to that
        // group.
        assertEquals(3, client.getContacts(10, 0, null).length);
        Contact[] customers = client.getContacts(10, 0, 100);
        assertEquals(Arrays.asList("1001001", "1001002"), Arrays.stream(customers).map(Contact::getFakeId).collect(Collectors.toList()));
        assertEquals(Integer.valueOf(100), customers[0].getGroupId());

        assertTrue(client.remarkContact("1001003", "老王"));
        // The remark is stored under remark_name in stub.admin.contacts.
        assertEquals("老王", stub.admin.contacts.get("1001003").path("remark_name").asText());
        assertFalse(client.remarkContact("404", "x"));
    }
}
