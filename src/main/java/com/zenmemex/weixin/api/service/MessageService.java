/*
 * Wraps the WeChat message endpoints as static calls. Each method puts the access token in the
 * query string, turns its payload into a request body and posts it with the RestTemplate from
 * RestUtil, returning the parsed reply. Typed messages are sent as JSON strings built with the
 * shared mapper, while the status query and the delete send a small map body. Overloads that take
 * a recipient clone the message, set the target on the copy and pass it to the base method, so one
 * template object can be reused for many recipients. The mass helpers build a fresh typed message
 * and send it through massMessage.
 */
package com.zenmemex.weixin.api.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.message.Message;
import com.zenmemex.weixin.api.message.mass.MassImageMessage;
import com.zenmemex.weixin.api.message.mass.MassMessage;
import com.zenmemex.weixin.api.message.mass.MassNewsMessage;
import com.zenmemex.weixin.api.message.mass.MassTextMessage;
import com.zenmemex.weixin.api.message.mass.MassVideoMessage;
import com.zenmemex.weixin.api.message.mass.MassVoiceMessage;
import com.zenmemex.weixin.api.message.template.TemplateMessage;
import com.zenmemex.weixin.api.response.GenericResponse;
import com.zenmemex.weixin.api.response.MassResponse;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class MessageService {

    private static final Logger logger = LoggerFactory.getLogger(MessageService.class);

    /**
     * Shared by every toJson call in this class, so all typed sends serialize with the same
     * settings.
     */
    private static final ObjectMapper mapper = RestUtil.createObjectMapper(false);

    /****************************************************************************
     * 发送普通消息
     *
     ****************************************************************************/

    public static GenericResponse sendMessage(String token, Message message){

        // The token goes into the query string and the body carries only the serialized message,
        // so the recipient is whatever toUserName the message holds at this point.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);
        String request = RestUtil.toJson(message, mapper);

        RestTemplate rest = RestUtil.getRestTemplate();
        // The body is posted as a ready-made JSON string and the reply is mapped onto
        // GenericResponse; an HTTP error status comes out as an exception from RestTemplate rather
        // than as a returned value.
        GenericResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/message/custom/send?" + RestUtil.urlEncode(param, "UTF8"), request,
                GenericResponse.class);

        return resp;
    }

    public static GenericResponse sendMessage(String token, String toUser, Message message){

        // The recipient is set on a clone, so the caller's message keeps its own toUserName and
        // can be sent again to another user; a null message fails here with a
        // NullPointerException.
        Message request = (Message) message.clone();
        request.setToUserName(toUser);
        return sendMessage(token, request);
    }

    /****************************************************************************
     * 群发预览消息
     *
     ****************************************************************************/

    public static MassResponse previewMessage(String token, Message message){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);
        // Same steps as sendMessage, but the request goes to mass/preview and the reply is read as
        // MassResponse.
        String request = RestUtil.toJson(message, mapper);

        RestTemplate rest = RestUtil.getRestTemplate();
        MassResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/message/mass/preview?" + RestUtil.urlEncode(param, "UTF8"), request,
                MassResponse.class);

        return resp;
    }

    public static MassResponse previewMessage(String token, String toUser, Message message){

        // As in sendMessage, the recipient is set on the copy, so the original stays untouched.
        Message request = (Message) message.clone();
        request.setToUserName(toUser);
        return previewMessage(token, request);
    }

    /****************************************************************************
     * 群发消息
     * 按分组或openId列表群发
     *
     ****************************************************************************/

    public static MassResponse massMessage(String token, MassMessage message){

        // The audience, a group or an openId list, travels inside the message. The overloads below
        // each set one of the two; a group goes to mass/sendall and an openId list to mass/send.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);
        String request = RestUtil.toJson(message, mapper);

        RestTemplate rest = RestUtil.getRestTemplate();
        // Only getToUsers decides the path: null gives mass/sendall, and any non-null array, even
        // an empty one, gives mass/send. For example, massTextMessage(token, "g1", "hi") sets only
        // a group and goes to mass/sendall, while massTextMessage(token, new String[]{"a","b"},
        // "hi") sets toUsers and goes to mass/send.
        MassResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/message/mass/" + (message.getToUsers() == null ? "sendall?" : "send?") + RestUtil.urlEncode(param, "UTF8"), request,
                MassResponse.class);

        return resp;
    }

    public static MassResponse massMessage(String token, String groupId, MassMessage message) {

        // Routing looks only at toUsers, so a template that already carries openIds still goes to
        // mass/send after this sets the group id.
        MassMessage request = (MassMessage) message.clone();
        request.setGroupId(groupId);
        return massMessage(token, request);
    }

    public static MassResponse massMessage(String token, String[] openIds, MassMessage message) {

        MassMessage request = (MassMessage) message.clone();
        // The array is handed over as it is; passing null here sends the request to mass/sendall.
        request.setToUsers(openIds);
        return massMessage(token, request);

    }

    public static MassResponse massNewsMessage(String token, String groupId, String mediaId) {

        // Builds a new news message for the group with the media id as its content, then sends it
        // through the shared routing in massMessage.
        MassNewsMessage message = new MassNewsMessage();
        message.setGroupId(groupId);
        message.setNews(mediaId);
        return massMessage(token, message);
    }

    public static MassResponse massTextMessage(String token, String groupId, String content) {

        // The text is passed to the constructor, while the media helpers set their id through a
        // setter after construction.
        MassTextMessage message = new MassTextMessage(content);
        message.setGroupId(groupId);
        return massMessage(token, message);
    }

    public static MassResponse massVoiceMessage(String token, String groupId, String mediaId) {

        MassVoiceMessage message = new MassVoiceMessage();
        message.setGroupId(groupId);
        message.setVoice(mediaId);
        return massMessage(token, message);
    }

    public static MassResponse massImageMessage(String token, String groupId, String mediaId) {

        MassImageMessage message = new MassImageMessage();
        message.setGroupId(groupId);
        message.setImage(mediaId);
        return massMessage(token, message);
    }

    public static MassResponse massVideoMessage(String token, String groupId, String mediaId) {

        MassVideoMessage message = new MassVideoMessage();
        message.setGroupId(groupId);
        message.setVideo(mediaId);
        return massMessage(token, message);
    }

    public static MassResponse massTextMessage(String token, String[] openIds, String content) {

        // Mirrors the group variant but fills toUsers, so massMessage sends it to mass/send
        // whenever the array is not null.
        MassTextMessage message = new MassTextMessage(content);
        message.setToUsers(openIds);
        return massMessage(token, message);
    }

    public static MassResponse massVoiceMessage(String token, String[] openIds, String mediaId) {

        MassVoiceMessage message = new MassVoiceMessage();
        message.setToUsers(openIds);
        message.setVoice(mediaId);
        return massMessage(token, message);
    }

    public static MassResponse massImageMessage(String token, String[] openIds, String mediaId) {

        MassImageMessage message = new MassImageMessage();
        message.setToUsers(openIds);
        message.setImage(mediaId);
        return massMessage(token, message);
    }


    public static MassResponse massVideoMessage(String token, String[] openIds, String mediaId) {

        MassVideoMessage message = new MassVideoMessage();
        message.setToUsers(openIds);
        message.setVideo(mediaId);
        return massMessage(token, message);
    }


    /****************************************************************************
     * 查询消息发送状态
     *
     *****************************************************************************/

    public static MassResponse queryMessageStatus(String token, String msgId){

        // Unlike the typed sends, the body here is a plain map with a single msg_id entry, which
        // RestTemplate converts itself instead of going through the shared mapper.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);

        HashMap<String, String> request = new HashMap<String, String>();
        request.put("msg_id", msgId);

        RestTemplate rest = RestUtil.getRestTemplate();
        MassResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/message/mass/get?" + RestUtil.urlEncode(param, "UTF8"), request,
                MassResponse.class);

        return resp;
    }

    /****************************************************************************
     * 删除群发消息
     *
     *****************************************************************************/

    public static GenericResponse deleteMassMessage(String token, String msgId){

        // Same body as queryMessageStatus; only the endpoint and the response type differ.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);

        HashMap<String, String> request = new HashMap<String, String>();
        request.put("msg_id", msgId);

        RestTemplate rest = RestUtil.getRestTemplate();
        GenericResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/message/mass/delete?" + RestUtil.urlEncode(param, "UTF8"), request,
                GenericResponse.class);

        return resp;
    }

    /****************************************************************************
     * 发送模板消息
     *
     *****************************************************************************/

    public static MassResponse templateMessage(String token, TemplateMessage message){

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);
        // Serialized with the shared mapper like the other typed sends, but the reply is read as
        // MassResponse.
        String request = RestUtil.toJson(message, mapper);

        RestTemplate rest = RestUtil.getRestTemplate();
        MassResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/message/template/send?" + RestUtil.urlEncode(param, "UTF8"), request,
                MassResponse.class);

        return resp;
    }

}
