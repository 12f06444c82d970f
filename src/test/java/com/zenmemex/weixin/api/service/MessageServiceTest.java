/*
 * Checks MessageService against the stub. It covers single sends of every message type, error
 * codes for bad input, previews, and mass sends by group, to everyone or to a list. It also covers
 * status query and deletion of a mass message, and template messages. Results are read two ways:
 * from the returned codes and msgIds, and from what the stub recorded. The two helpers read the
 * stub's records, per follower and per mass msgId.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.zenmemex.weixin.api.message.ImageMessage;
import com.zenmemex.weixin.api.message.Message;
import com.zenmemex.weixin.api.message.MusicMessage;
import com.zenmemex.weixin.api.message.NewsMessage;
import com.zenmemex.weixin.api.message.TextMessage;
import com.zenmemex.weixin.api.message.VideoMessage;
import com.zenmemex.weixin.api.message.VoiceMessage;
import com.zenmemex.weixin.api.message.mass.MassTextMessage;
import com.zenmemex.weixin.api.message.template.TemplateMessage;
import com.zenmemex.weixin.api.model.Article;
import com.zenmemex.weixin.api.response.MassResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.junit.Test;

public class MessageServiceTest extends StubServer {

    /**
     * Takes one field as text from each message recorded for the follower, in recorded order. A
     * missing field yields an empty string, because path gives a missing node rather than null.
     */
    private List<String> received(String openId, String field) {
        return stub.api.received.get(openId).stream().map(m -> m.path(field).asText()).collect(Collectors.toList());
    }

    /**
     * Finds the mass message stored under the response's msgId and lists its audience entries as
     * text. A message without an audience gives an empty list, since the missing node iterates as
     * empty.
     */
    private List<String> audience(MassResponse response) {
        JsonNode audience = stub.api.massMessages.get(response.getMsgId()).path("audience");
        return StreamSupport.stream(audience.spliterator(), false).map(JsonNode::asText).collect(Collectors.toList());
    }

    @Test
    public void sendsEveryMessageTypeToAFollower() {
        Article article = new Article();
        article.setTitle("标题");
        Message[] messages = {new TextMessage("你好"), new ImageMessage("img-1"), new VoiceMessage("voice-1"),
                new VideoMessage("video-1", "t", "d", "thumb-1"), new MusicMessage("t", "d", "http://m", "http://hq", "thumb-2"),
                new NewsMessage(Collections.singletonList(article))};
        // The openId is passed separately here. The message's own toUserName must stay null, so
        // the test fails if the call writes the addressee into the caller's object.
        for (Message message : messages) {
            assertEquals(Integer.valueOf(0), MessageService.sendMessage(TOKEN, "o_follower_1", message).getErrCode());
            assertNull(message.getToUserName());
        }
        // The msgtype list only matches if the stub keeps messages in send order, the same order
        // as the array above.
        assertEquals(Arrays.asList("text", "image", "voice", "video", "music", "news"), received("o_follower_1", "msgtype"));
        assertEquals("你好", stub.api.received.get("o_follower_1").get(0).path("text").path("content").asText());

        // The two-argument form takes the addressee from the message itself.
        TextMessage addressed = new TextMessage("hi");
        addressed.setToUserName("o_follower_2");
        assertEquals(Integer.valueOf(0), MessageService.sendMessage(TOKEN, addressed).getErrCode());
        assertEquals("hi", stub.api.received.get("o_follower_2").get(0).path("text").path("content").asText());
    }

    @Test
    public void refusesABadTokenFollowerOrContent() {
        // Each call breaks one input and keeps the rest valid: a token other than TOKEN, an
        // unknown openId, empty text, and an image built without arguments. Each is expected to
        // give its own code.
        assertEquals(Integer.valueOf(40001), MessageService.sendMessage("stale", "o_follower_1", new TextMessage("x")).getErrCode());
        assertEquals(Integer.valueOf(40003), MessageService.sendMessage(TOKEN, "nobody", new TextMessage("x")).getErrCode());
        assertEquals(Integer.valueOf(44004), MessageService.sendMessage(TOKEN, "o_follower_1", new TextMessage("")).getErrCode());
        assertEquals(Integer.valueOf(40007), MessageService.sendMessage(TOKEN, "o_follower_1", new ImageMessage()).getErrCode());
    }

    @Test
    public void previewsToOneFollower() {
        // Both preview forms are expected to return a msgId and to deliver to the follower like a
        // plain send, in call order.
        MassResponse byParameter = MessageService.previewMessage(TOKEN, "o_follower_3", new ImageMessage("img-1"));
        TextMessage addressed = new TextMessage("预览");
        addressed.setToUserName("o_follower_3");
        MassResponse byMessage = MessageService.previewMessage(TOKEN, addressed);
        assertNotNull(byParameter.getMsgId());
        assertNotNull(byMessage.getMsgId());
        assertEquals(Arrays.asList("image", "text"), received("o_follower_3", "msgtype"));
    }

    @Test
    public void massSendsToAGroupToAllAndToAList() {
        // Group "100" is expected to reach followers 1 and 2, and an empty group id to reach all
        // three. An id array reaches exactly those ids, and an unknown group gives 40050.
        assertEquals(Arrays.asList("o_follower_1", "o_follower_2"),
                audience(MessageService.massMessage(TOKEN, "100", new MassTextMessage("群发"))));
        assertEquals(3, audience(MessageService.massMessage(TOKEN, "", new MassTextMessage("群发"))).size());
        assertEquals(Collections.singletonList("o_follower_3"),
                audience(MessageService.massMessage(TOKEN, new String[]{"o_follower_3"}, new MassTextMessage("群发"))));
        assertEquals(Integer.valueOf(40050), MessageService.massMessage(TOKEN, "999", new MassTextMessage("x")).getErrCode());

        String[] list = {"o_follower_1"};
        // Uses each mass helper once, mixing group and list targets. The types array below is in
        // the same order as the responses, and video and news are expected to go out as mpvideo
        // and mpnews.
        MassResponse[] responses = {MessageService.massTextMessage(TOKEN, "100", "t"), MessageService.massImageMessage(TOKEN, list, "img"),
                MessageService.massVoiceMessage(TOKEN, "0", "voice"), MessageService.massVideoMessage(TOKEN, list, "video"),
                MessageService.massNewsMessage(TOKEN, "", "news")};
        String[] types = {"text", "image", "voice", "mpvideo", "mpnews"};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], stub.api.massMessages.get(responses[i].getMsgId()).path("message").path("msgtype").asText());
        }
        assertEquals(list[0], audience(responses[1]).get(0));
        // Group "0" is expected to hold only follower 3.
        assertEquals("o_follower_3", audience(responses[2]).get(0));
    }

    @Test
    public void queriesAndDeletesAMassMessage() {
        // The status stays queryable after deletion and changes from SEND_SUCCESS to DELETE. An
        // unknown msgId gives 40035 for both query and delete.
        String msgId = MessageService.massTextMessage(TOKEN, "", "群发").getMsgId();
        assertEquals("SEND_SUCCESS", MessageService.queryMessageStatus(TOKEN, msgId).getMsgStatus());
        assertEquals(Integer.valueOf(0), MessageService.deleteMassMessage(TOKEN, msgId).getErrCode());
        assertEquals("DELETE", MessageService.queryMessageStatus(TOKEN, msgId).getMsgStatus());
        assertEquals(Integer.valueOf(40035), MessageService.queryMessageStatus(TOKEN, "404").getErrCode());
        assertEquals(Integer.valueOf(40035), MessageService.deleteMassMessage(TOKEN, "404").getErrCode());
    }

    @Test
    public void sendsATemplateMessage() {
        // The addressee is set with toUser, and the fields are a map from key to value and color.
        // The status value is then read back by its key from what follower 2 received.
        TemplateMessage message = new TemplateMessage();
        message.setToUser("o_follower_2");
        message.setTemplateId("tpl-1");
        TemplateMessage.Data data = new TemplateMessage.Data();
        data.setValue("已发货");
        data.setColor("#173177");
        message.setData(Collections.singletonMap("status", data));
        assertNotNull(MessageService.templateMessage(TOKEN, message).getMsgId());
        assertEquals("已发货", stub.api.received.get("o_follower_2").get(0).path("data").path("status").path("value").asText());
    }
}
