/*
 * Automates a remote web admin console by logging in with a user name and password, keeping the
 * session cookies and token, and then scraping or posting to its pages for messages, contacts,
 * media resources and article (news) resources. Each public operation builds a URL or form and
 * calls execute, which logs in on demand through login() and fetches the page ticket through
 * getWxData when the request needs one. execute also fills the {token} and {ticket} placeholders,
 * sets an optional Referer header and detects expired sessions. The shared state is one volatile
 * Context that a successful login replaces as a whole. Page responses that embed JSON inside
 * script text are cut out with regular expressions and parsed through RestUtil.fromJson.
 */
package com.zenmemex.weixin.api.extend;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.util.MD5;
import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.extend.model.Article;
import com.zenmemex.weixin.api.extend.model.Contact;
import com.zenmemex.weixin.api.extend.model.ContactGroup;
import com.zenmemex.weixin.api.extend.model.FileResource;
import com.zenmemex.weixin.api.extend.model.Message;
import com.zenmemex.weixin.api.extend.model.MessageList;
import com.zenmemex.weixin.api.extend.model.NewsResourceList;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public class WeixinClient {

    protected static final Logger logger = LoggerFactory.getLogger(WeixinClient.class);

    /**
     * Session state for one login: cookies, token and the page data scraped after login. A new
     * instance is built on every login, so discarding it also discards the old cookies and ticket.
     */
    private static class Context {

        /**
         * Accepts every cookie so that the session cookies set by the login response are sent on
         * all later requests that share this manager.
         */
        private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
        private volatile String token;
        /**
         * Cleared by execute when a response shows the session has expired; login() then builds a
         * fresh Context instead of reusing this one.
         */
        private volatile boolean isTokenValid;
        private volatile WxData wxData;
        /**
         * Only set once getWxData has parsed ticket, uin and user name into wxData; requests that
         * need a ticket check it first.
         */
        private volatile boolean isWxDataValid;
    }

    /**
     * Status block of a response: "ret" (0 means success) and the message under "err_msg". Some
     * endpoints return these at the top level and others nest them under base_resp.
     */
    private static class Result {

        private Integer ret;

        private String msg;

        public Result() {
        }

        public Integer getRet() {
            return ret;
        }

        public void setRet(Integer ret) {
            this.ret = ret;
        }

        @JsonProperty("err_msg")
        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Response wrapper whose status sits under "base_resp"; execute parses every JSON object reply
     * as this type (or a subtype) to detect session expiry.
     */
    private static class BaseResult {

        Result result;

        public BaseResult() {
        }

        @JsonProperty("base_resp")
        public Result getResult() {
            return result;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        /**
         * Success needs a present status with a non-null ret equal to 0; a missing base_resp
         * counts as failure.
         */
        public boolean isSucced() {
            return result != null && result.getRet() != null && result.getRet() == 0;
        }
    }

    /**
     * Login reply; on success redirect_url carries the session token after "&token=".
     */
    public static class LoginResult extends BaseResult {

        private String redirectUrl;

        public LoginResult() {
        }

        @JsonProperty("redirect_url")
        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }
    }

    /**
     * Values scraped from the home page after login: the ticket used in upload URLs and
     * ticket-marked requests, the numeric uin and the user name, which uploads send as ticket_id.
     */
    private static class WxData {

        private String ticket;
        private String uin;
        private String userName;

        public WxData() {
        }

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getUin() {
            return uin;
        }

        public void setUin(String uin) {
            this.uin = uin;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }

    private String userName;
    private String password;
    /**
     * Replaced only by a successful login(), so readers either see the previous session or a fully
     * set-up new one.
     */
    private volatile Context context;

    /**
     * Instances come only from createInstance, which stores the credentials; no network call
     * happens until the first operation.
     */
    private WeixinClient() {
    }

    public static WeixinClient createInstance(String userName, String password) {
        WeixinClient client = new WeixinClient();
        client.userName = userName;
        client.password = password;
        return client;
    }

    /**
     * Every request gets a fresh template with fixed timeouts and a browser-like User-Agent
     * header; the session travels only through the shared cookie manager.
     */
    private static RestTemplate createRestTemplate() {
        RestTemplate rest = RestUtil.createRestTemplate();
        RestUtil.setTimeout(rest, 30000, 30000);
        RestUtil.setHeader(rest, "User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.2; Trident/6.0)");
        return rest;
    }

    /**
     * Synchronized so concurrent callers do not log in twice; a caller that waited finds the valid
     * context left by the first one and returns at once. The new Context is published only after a
     * non-empty token is obtained, so a failed login leaves the old context in place.
     */
    private synchronized boolean login() {
        if (context != null && context.isTokenValid) {
            return true;
        }
        Context ctx = new Context();
        String token = login(ctx.cookieManager);
        if (token == null || token.length() == 0) {
            return false;
        }
        ctx.token = token;
        ctx.isTokenValid = true;
        context = ctx;
        return true;
    }

    /**
     * Posts the credentials with the password sent as a lowercase hex MD5 digest and an empty
     * image code, then pulls the token out of the redirect URL. Returns null on an empty reply, a
     * non-zero status or a missing redirect URL.
     */
    private String login(CookieManager cookieManager) {
        RestTemplate rest = createRestTemplate();
        RestUtil.setCookieManager(rest, cookieManager);
        RestUtil.setHeader(rest, "Referer", "https://mp.weixin.qq.com/");
        MultiValueMap<String, Object> map = new LinkedMultiValueMap();
        map.add("username", userName);
        map.add("pwd", MD5.hashToHexString(password).toLowerCase());
        map.add("imgcode", "");
        map.add("f", "json");
        String s = rest.postForObject("https://mp.weixin.qq.com/cgi-bin/login?lang=zh_CN", map, String.class);
        if (s == null || s.isEmpty()) {
            return null;
        }
        logger.trace(s);
        LoginResult result = RestUtil.fromJson(s, LoginResult.class);
        if (result == null || !result.isSucced()) {
            return null;
        }
        String url = result.getRedirectUrl();
        if (url == null || url.isEmpty()) {
            return null;
        }
        // Everything after "&token=" is kept: for a redirect ending in "&token=12345" the result
        // is "12345", and any parameters following the token would be kept as well.
        return url.substring(url.indexOf("&token=") + 7);
    }

    private <T> T execute(String method, String url, MultiValueMap request, Class<T> clazz) {
        return execute(method, url, request, clazz, null);
    }

    /**
     * Runs one request with up to two attempts. Each attempt ensures a login and, if needed, the
     * ticket, then expands {token} and {ticket} in the URL from the current context. When the
     * reply shows an expired session, the context is marked invalid and the next attempt logs in
     * again. Returns the raw text when clazz is String, otherwise the parsed object. Returns null
     * when login or ticket lookup fails or when both attempts hit an expired session.
     */
    private <T> T execute(String method, String url, MultiValueMap request, Class<T> clazz, String referer) {
        // A ticket is needed when the URL has a {ticket} placeholder, or when a POST form already
        // contains a ticket field.
        boolean needTicket = false;
        if (url.contains("{ticket}")) {
            needTicket = true;
        } else {
            if (method.equalsIgnoreCase("post") && request != null && request.getFirst("ticket") != null) {
                needTicket = true;
            }
        }

        // Two passes: the first may find the session expired, and the second runs right after a
        // fresh login.
        for (int i = 0; i < 2; i++) {
            if (context == null || !context.isTokenValid) {
                if (!login()) {
                    return null;
                }
            }
            // After a re-login the new Context has no page data, so the ticket is fetched again
            // before use.
            if (needTicket && !context.isWxDataValid) {
                if (!getWxData()) {
                    return null;
                }
            }
            // The context is copied to a local so the whole attempt uses one token and ticket even
            // if another thread logs in meanwhile.
            Context ctx = context;
            RestTemplate rest = createRestTemplate();
            RestUtil.setCookieManager(rest, ctx.cookieManager);
            Map<String, String> map = new HashMap();
            map.put("token", ctx.token);
            if (needTicket) {
                map.put("ticket", ctx.wxData.getTicket());
            }
            // Referer is a MessageFormat pattern: {0} becomes the token and {1} the ticket, the
            // latter only when a ticket is needed.
            if (referer != null && !referer.isEmpty()) {
                if (needTicket) {
                    RestUtil.setHeader(rest, "Referer", MessageFormat.format(referer, ctx.token, ctx.wxData.getTicket()));
                } else {
                    RestUtil.setHeader(rest, "Referer", MessageFormat.format(referer, ctx.token));
                }
            }
            String s;
            if (method.equalsIgnoreCase("post")) {
                if (request != null) {
                    // Callers put an empty "token" field in the form as a marker; it is
                    // overwritten with the live token here, and forms without that field get no
                    // token.
                    if (request.getFirst("token") != null) {
                        request.set("token", ctx.token);
                    }
                    if (needTicket) {
                        request.set("ticket", ctx.wxData.getTicket());
                    }
                }
                s = rest.postForObject(url, request, String.class, map);
            } else {
                s = rest.getForObject(url, String.class, map);
            }
            boolean valid = true;
            if (s != null) {
                logger.trace(s);
                s = s.trim();
                // A reply containing the login-timeout text means the session is gone, even if it
                // is HTML rather than JSON.
                if (s.indexOf("登录超时") > 0) {
                    valid = false;
                } else {
                    // Only replies that start with "{" are inspected as JSON for the status code;
                    // a ret of -20000 marks the session expired and any other non-zero ret is
                    // logged.
                    if (!s.isEmpty() && s.charAt(0) == '{') {
                        try {
                            BaseResult result;
                            // When the caller asked for a BaseResult subtype, the object parsed
                            // for the check is also the one returned, so it is not parsed twice.
                            if (BaseResult.class.isAssignableFrom(clazz)) {
                                result = (BaseResult) RestUtil.fromJson(s, clazz);
                            } else {
                                result = RestUtil.fromJson(s, BaseResult.class);
                            }
                            if (result != null && result.getResult() != null) {
                                if (result.getResult().getRet() == -20000) {
                                    valid = false;
                                } else if (result.getResult().getRet() != 0) {
                                    logger.error(s);
                                }
                            }
                            if (BaseResult.class.isAssignableFrom(clazz)) {
                                return (T) result;
                            }
                        } catch (Exception e) {
                            //ignore
                        }
                    }
                }
            }
            if (valid) {
                if (clazz == String.class) {
                    return (T) s;
                }
                return RestUtil.fromJson(s, clazz);
            } else {
                // Marks only this session as invalid; the loop's next pass sees it and calls
                // login(), which replaces the whole context.
                ctx.isTokenValid = false;
                logger.info("invalid session found.");
            }
        }
        logger.error("invalid session. no more tries.");
        return null;
    }

    /**
     * Loads the home page and scrapes ticket, uin and user name into the current context; returns
     * true at once if they are already valid. execute logs in first, so the context is non-null
     * once a page has come back.
     */
    public synchronized boolean getWxData() {
        if (context != null && context.isWxDataValid) {
            return true;
        }
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/home?t=home/index&lang=zh_CN&token={token}", null, String.class);
        if (result != null) {
            // Lazy groups with DOTALL match across lines: group 1 is the ticket, group 3 the
            // digits of uin and group 6 the user name; groups 2 and 5 only skip the text in
            // between.
            Pattern pattern = Pattern.compile("ticket:\\\"(.*?)\\\"(.*?)uin:\\\"((\\d)+)\\\"(.*?)user_name:\\\"(.*?)\\\"",
                    Pattern.MULTILINE | Pattern.DOTALL);
            Matcher matcher = pattern.matcher(result);
            if (matcher.find()) {
                WxData wxData = new WxData();
                wxData.setTicket(matcher.group(1));
                wxData.setUin(matcher.group(3));
                wxData.setUserName(matcher.group(6));
                context.wxData = wxData;
                context.isWxDataValid = true;
                return true;
            }
        }

        return false;
    }

    /**
     * Pulls the message list from the script of a message page. For text like wx.cgiData = {...
     * total_count : 42, ... ({"msg_item":[...]}).msg_item, group 6 yields total 42 and group 8 the
     * JSON array that is parsed into messages.
     */
    private MessageList getMessages(String result) {
        Pattern pattern = Pattern.compile("wx\\.cgiData(\\s)*=(\\s)*\\{(.*)total_count(\\s)*\\:(\\s)*(\\d+)\\,(.*?)\\(\\{\"msg_item\":(.*?)\\}\\)\\.msg_item",
                Pattern.MULTILINE | Pattern.DOTALL);
        // A null page is matched as empty text, so it fails the match, is logged and gives null.
        Matcher matcher = pattern.matcher(result == null ? "" : result);
        if (matcher.find()) {
            long total = Long.parseLong(matcher.group(6));
            Message[] messages = RestUtil.fromJson(matcher.group(8), Message[].class);
            return new MessageList(total, Arrays.asList(messages));
        }
        logger.error(result);
        return null;
    }

    //获取消息
    public MessageList getMessages(int count, int days) {
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/message?t=message/list&count=" + count + "&day=" + days + "&token={token}&lang=zh_CN", null, String.class);
        System.out.println(result);
        return getMessages(result);
    }
    
    /**
     * Paged message list: a fromId or offset of 0 leaves that parameter out of the URL, so passing
     * 0 for both asks for the first page.
     */
    public MessageList getMessages(long fromId, int offset, int count, int days) {
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/message?t=message/list&action=&keyword="
                + (fromId == 0 ? "" : ("&frommsgid=" + fromId))
                + (offset == 0 ? "" : ("&offset=" + offset))
                + "&count=" + count + "&day=" + days + "&token={token}&lang=zh_CN", null, String.class);
        return getMessages(result);
    }

    public MessageList getStarredMessages(int count) {
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/message?t=message/list&count=" + count + "&action=star&token={token}&lang=zh_CN", null, String.class);
        return getMessages(result);
    }

    /**
     * Same paging rules as the plain list, but only starred messages and without a day range.
     */
    public MessageList getStarredMessages(long fromId, int offset, int count) {
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/message?t=message/list&action=star&keyword="
                + (fromId == 0 ? "" : ("&frommsgid=" + fromId))
                + (offset == 0 ? "" : ("&offset=" + offset))
                + "&count=" + count + "&token={token}&lang=zh_CN", null, String.class);
        return getMessages(result);
    }

    //获取与联系人的对话消息
    public MessageList getContactMessages(String fakeId, int count) {
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/singlesendpage?t=message/send&action=index&tofakeid=" + fakeId + "&count=" + count + "&token={token}&lang=zh_CN", null, String.class);
        return getContactMessages(result);
    }

    /**
     * Reads a conversation page: the regex steps past to_nick_name (group 5) and takes the
     * msg_item array in group 7. The result has no total, so MessageList gets null for it.
     */
    private MessageList getContactMessages(String result) {
        Pattern pattern = Pattern.compile("wx\\.cgiData(\\s)*=(\\s)*\\{(.*)\"to_nick_name\"\\:(\\s)*\"(.*?)\"\\,(.*?)\\{\"msg_item\":(.*?)\\}\\};",
                Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(result == null ? "" : result);
        if (matcher.find()) {
            Message[] messages = RestUtil.fromJson(matcher.group(7), Message[].class);
            return new MessageList(null, Arrays.asList(messages));
        }
        logger.error(result);
        return null;
    }

    //回复消息
    public boolean replyMessage(String toFakeId, String messageId, String content) {
        // The empty token field is a marker that execute fills with the live token; random gets a
        // fresh value per call.
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("f", "json");
        request.add("ajax", "1");
        request.add("random", String.valueOf(Math.random()));
        request.add("mask", "false");
        request.add("tofakeid", toFakeId);
        request.add("imgcode", "");
        request.add("type", "1");
        request.add("content", content);
        request.add("quickreplyid", messageId);

        // {0} in this referer is filled with the token by execute's MessageFormat call.
        String referer = "https://mp.weixin.qq.com/cgi-bin/singlesendpage?t=message/send&action=index&tofakeid=" + toFakeId + "&token={0}&lang=zh_CN";
        String res = execute("post", "https://mp.weixin.qq.com/cgi-bin/singlesend", request, String.class, referer);
        // The reply text is parsed again as BaseResult, so success means base_resp.ret is 0.
        BaseResult result = RestUtil.fromJson(res, BaseResult.class);
        return result != null && result.isSucced();
    }

    //发送消息.type=1时发送content文本;type=2/3/4/10/15时发送resourceId对应的资源
    private boolean sendMessage(String toFakeId, int type, String content, String resourceId) {
        // Builds the form for the requested type: text sends content, types 2 to 4 send the
        // resource id as both fid and fileid, and types 10 and 15 send it as app_id and appmsgid.
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("f", "json");
        request.add("ajax", "1");
        request.add("random", String.valueOf(Math.random()));
        request.add("type", String.valueOf(type));
        switch (type) {
            case 1:
                request.add("content", content);
                request.add("tofakeid", toFakeId);
                break;
            case 2://图片
            case 3://语音
            case 4://视频
                request.add("fid", resourceId);
                request.add("fileid", resourceId);
                request.add("tofakeid", toFakeId);
                break;
            case 10://图文
            case 15://视频
                request.add("app_id", resourceId);
                request.add("tofakeid", toFakeId);
                request.add("appmsgid", resourceId);
                break;
            default:
                // Any other type fails here before any request is sent.
                throw new IllegalArgumentException();
        }
        request.add("imgcode", "");
        String referer = "https://mp.weixin.qq.com/cgi-bin/singlesendpage?t=message/send&action=index&tofakeid=" + toFakeId + "&token={0}&lang=zh_CN";

        String res = execute("post", "https://mp.weixin.qq.com/cgi-bin/singlesend?t=ajax-response&lang=zh_CN", request, String.class, referer);
        BaseResult result = RestUtil.fromJson(res, BaseResult.class);
        return result != null && result.isSucced();
    }

    //发送消息.
    public boolean sendTextMessage(String toFakeId, String content) {
        return sendMessage(toFakeId, 1, content, null);
    }

    //发送资源消息.type=2时为图片;type=3时为语音;type=15时为视频
    public boolean sendResourceMessage(String toFakeId, int type, String resourceId) {
        // The type goes straight to sendMessage, so only 2, 3, 4, 10 and 15 are accepted; others
        // throw IllegalArgumentException.
        return sendMessage(toFakeId, type, null, resourceId);
    }

    //获取多媒体文件资源列表
    public FileResource[] getResourceList(int type, int begin, int count) {
        //type=2:图片;type=3:音频;type=10:图文;type=15:视频.
        String url;
        // Types 2 and 3 are listed from the file page and every other type from the
        // article-message list page, with begin and count passed through as paging.
        if (type == 2 || type == 3) {
            url = "https://mp.weixin.qq.com/cgi-bin/filepage?type=" + type + "&begin=" + begin + "&count=" + count + "&t=media/img_list"
                    + "&token={token}&lang=zh_CN";
        } else {
            url = "https://mp.weixin.qq.com/cgi-bin/appmsg?begin=" + begin + "&count=" + count
                    + "&t=media/appmsg_list&type=" + type + "&action=list&token={token}&lang=zh_CN";
        }

        String result = execute("get", url, null, String.class);
        // Group 2 is the JSON array between "file_item": and ,"file_group_list": in the page
        // script.
        Pattern pattern = Pattern.compile("wx.cgiData(.*)}\\,\"file_item\"\\:(.*?)\\,\"file_group_list\"\\:", Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(result == null ? "" : result);
        if (matcher.find()) {
            // Tabs are turned into spaces before parsing, since strict JSON does not allow raw tab
            // characters inside strings.
            String s = matcher.group(2).replace('\t', ' ');
            return RestUtil.fromJson(s, FileResource[].class);
        }
        logger.error(result);
        return null;
    }

    //上传资源.type=2:图片;type=3:音频;.默认放在第一组
    public String uploadResource(int type, Resource resource) {
        // Uploads into group 1.
        return uploadResource(type, 1, resource);
    }
    
    //上传资源到指定分组
    public String uploadResource(int type, int groupId, Resource resource) {
        // The upload URL embeds the scraped user name as ticket_id, so the page data must be
        // loaded before the URL is built.
        if (context == null || !context.isWxDataValid) {
            if (!getWxData()) {
                return null;
            }
        }
        MultiValueMap<String, Object> request = new LinkedMultiValueMap();
        request.add("file", resource);

        String url;
        String referer;
        // Type 15 uses the video upload action, type 3 the material upload without a group, and
        // any other type the material upload into groupId. The {ticket} in each URL makes execute
        // add the ticket.
        if (type == 15) {
            url = "https://mp.weixin.qq.com/cgi-bin/filetransfer?action=upload_video_cdn&f=json"
                    + "&ticket_id=" + context.wxData.getUserName()
                    + "&ticket={ticket}&token={token}&lang=zh_CN";
            referer = "https://mp.weixin.qq.com/cgi-bin/appmsg?begin=0&count=10&t=media/appmsg_list&type=15&action=list&token={0}&lang=zh_CN";
        } else if (type == 3) {
            url = "https://mp.weixin.qq.com/cgi-bin/filetransfer?action=upload_material&f=json"
                    + "&ticket_id=" + context.wxData.getUserName()
                    + "&ticket={ticket}&token={token}&lang=zh_CN";
            referer = "https://mp.weixin.qq.com/cgi-bin/filepage?type=3&begin=0&count=20&t=media/list&token={0}&lang=zh_CN";
        } else {
            url = "https://mp.weixin.qq.com/cgi-bin/filetransfer?action=upload_material&f=json&writetype=doublewrite&groupid=" + groupId
                    + "&ticket_id=" + context.wxData.getUserName()
                    + "&ticket={ticket}&token={token}&lang=zh_CN";
            referer = "https://mp.weixin.qq.com/cgi-bin/filepage?type="
                    + type + "&begin=0&count=12&t=media/list&token={0}" + "&lang=zh_CN";
        }
        String res = execute("post", url, request, String.class, referer);
        // The reply is read as a plain map, and its "content" value is returned; that is null when
        // the key is absent.
        HashMap result = RestUtil.fromJson(res, HashMap.class);
        if (result != null) {
            return (String) result.get("content");
        }
        return null;
    }

    //下载视频
    public String getVideoUrl() {
        return "";
    }
    public void saveVideo(){
        
    }

    //重命名资源
    public boolean renameResource(int type, String fileId, String newName) {
        // Renames within group 1.
        return renameResource(type, 1, fileId, newName);
    }
    
    public boolean renameResource(int type, int groupId, String fileId, String newName) {

        // The group id is added as an Integer, which the typed Object map allows; the empty token
        // marker is filled by execute.
        MultiValueMap<String, Object> request = new LinkedMultiValueMap();
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("f", "json");
        request.add("ajax", "1");
        request.add("random", String.valueOf(Math.random()));
        request.add("fileName", newName);
        request.add("fileid", fileId);
        request.add("group_id", groupId);
        String referer = "https://mp.weixin.qq.com/cgi-bin/filepage?type="
                + type + "&begin=0&count=12&t=media/list&token={0}" + "&lang=zh_CN";
        String url = "https://mp.weixin.qq.com/cgi-bin/modifyfile?oper=rename&t=ajax-response&token={token}&lang=zh_CN";
        String res = execute("post", url, request, String.class, referer);
        BaseResult result = RestUtil.fromJson(res, BaseResult.class);
        return result != null && result.isSucced();
    }
    
    
    public void 创建图片分组(){
        
    }
    
    public void 重命名图片分组(){
        
    }
    
    public void 移动资源文件(){
        
    }

    /**
     * Creates a multi-article resource. Each article's fields are sent under its index, so the
     * first article uses title0 and content0 and the second title1; count tells the server how
     * many indexes to read.
     */
    public boolean createNewsResource(Article[] articles) {
        MultiValueMap<String, Object> request = new LinkedMultiValueMap();
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("f", "json");
        request.add("ajax", 1);
        request.add("random", String.valueOf(Math.random()));
        request.add("AppMsgId", "");
        request.add("count", String.valueOf(articles.length));
        for (int i = 0; i < articles.length; i++) {
            Article article = articles[i];
            request.add("title" + i, article.getTitle());
            request.add("content" + i, article.getContent());
            request.add("digest" + i, article.getDescription());
            request.add("author" + i, article.getAuthor());
            request.add("fileid" + i, article.getFileId());
            request.add("show_cover_pic" + i, 1);
            request.add("copyright_type" + i, 0);
            request.add("sourceurl" + i, article.getSourceUrl());
        }

        String referer = "https://mp.weixin.qq.com/cgi-bin/appmsg?begin=0&count=10&t=media/appmsg_list&type=10&action=list&token={0}&lang=zh_CN";
        String res = execute("post", "https://mp.weixin.qq.com/cgi-bin/operate_appmsg?t=ajax-response&sub=create&type=10&token={token}&lang=zh_CN",
                request, String.class, referer);
        BaseResult result = RestUtil.fromJson(res, BaseResult.class);
        // Success means base_resp.ret is 0.
        return result != null && result.getResult() != null && result.getResult().getRet() == 0;
    }

    /**
     * Sends the articles to the preview endpoint for userName and returns the appMsgId from the
     * reply. A missing or empty id is logged and gives null.
     */
    public String createNewsResource(Article[] articles, String userName) {
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("error", "0");
        request.add("count", String.valueOf(articles.length));
        request.add("AppMsgId", "");
        for (int i = 0; i < articles.length; i++) {
            Article article = articles[i];
            request.add("title" + i, article.getTitle());
            request.add("digest" + i, article.getDescription());
            request.add("author" + i, article.getAuthor());
            request.add("content" + i, article.getContent());
            request.add("fileId" + i, article.getFileId());
            request.add("source_url" + i, article.getSourceUrl());
        }
        request.add("preusername", userName);
        request.add("token", "");

        // No Referer is set here; execute parses the JSON reply into a Map after its status check.
        Map result = execute("post", "https://mp.weixin.qq.com/cgi-bin/operate_appmsg?sub=preview&t=ajax-appmsg-preview", request, Map.class);
        String appMsgId = result == null ? null : (String) result.get("appMsgId");
        if (appMsgId != null && !appMsgId.isEmpty()) {
            return appMsgId;
        }
        logger.error(RestUtil.toJson(result));
        return null;
    }

    /**
     * Reads one page of article resources: the list is embedded in a script element of type json
     * with id json-msglist, and its body is parsed as NewsResourceList.
     */
    public NewsResourceList getNewsResourceList(int pagesize, int pageidx) {
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/operate_appmsg?token={token}&lang=zh_CN&sub=list&type=10&subtype=3"
                + "&t=wxm-appmsgs-list-new&pagesize=" + pagesize + "&pageidx=" + pageidx + "&lang=zh_CN", null, String.class);
        Pattern pattern = Pattern.compile("<script id=\\\"json-msglist\\\" type=\\\"json\\\">(.*?)</script>", Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(result == null ? "" : result);
        if (matcher.find()) {
            return RestUtil.fromJson(matcher.group(1), NewsResourceList.class);
        }
        logger.error(result);
        return null;
    }

    //删除图文资源.
    public boolean deleteNewsResource(String resourceId) {
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("f", "json");
        request.add("ajax", "1");
        request.add("AppMsgId", resourceId);
        // Result is not a BaseResult subtype, so execute checks the status under base_resp and
        // then parses the same reply as Result, reading ret and err_msg from the top level.
        Result result = execute("post", "https://mp.weixin.qq.com/cgi-bin/operate_appmsg"
                + "?sub=del&t=ajax-response&token={token}&lang=zh_CN", request, Result.class);
        return result != null && result.getRet() == 0;
    }
    
    //删除视频、音频及图片资源
    public boolean deleteResource(int type, int groupId, Long resourceId) {
        // A null resourceId becomes the text "null" through String.valueOf.
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("f", "json");
        request.add("ajax", "1");
        request.add("oper", "del");
        request.add("fileid", String.valueOf(resourceId));                
        request.add("group_id", String.valueOf(groupId));                
        // Types other than 10, 2, 3 and 15 leave the referer null, and execute then sends no
        // Referer header.
        String referer = null;
        if (type == 10) {
            referer = "https://mp.weixin.qq.com/cgi-bin/appmsg?begin=0&count=10&t=media/appmsg_list&type=10&action=list&token={0}&lang=zh_CN";
        } else if (type == 2) {
            referer = "https://mp.weixin.qq.com/cgi-bin/filepage?type=2&begin=0&count=12&group_id=101&t=media/img_list&token={0}&lang=zh_CN";
        } else if (type == 3) {
            referer = "https://mp.weixin.qq.com/cgi-bin/filepage?type=3&begin=0&count=20&t=media/list&token={0}&lang=zh_CN";
        } else if (type == 15) {
            referer = "https://mp.weixin.qq.com/cgi-bin/appmsg?begin=0&count=10&t=media/appmsg_list&type=15&action=list&token={0}&lang=zh_CN";
        }

        String res = execute("post", "https://mp.weixin.qq.com/cgi-bin/modifyfile"
                + "?t=ajax-response&token={token}&lang=zh_CN", request, String.class, referer);
        BaseResult result = RestUtil.fromJson(res, BaseResult.class);
        return result != null && result.getResult() != null && result.getResult().getRet() == 0;
    }

    //星标消息
    public boolean starMessage(String messageId, int star) {
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("msgid", messageId);
        request.add("value", String.valueOf(star));
        request.add("token", "");
        request.add("lang", "zh_CN");
        request.add("t", "ajax-setstarmessage");

        Result result = execute("post", "https://mp.weixin.qq.com/cgi-bin/setstarmessage", request, Result.class);
        return result != null && result.getRet() == 0;
    }

    //保存消息为备忘录
    public boolean saveMessage(String messageId, String name) {
        // Saves the message under the given file name; success is a top-level ret of 0.
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("msgid", messageId);
        request.add("filename", name);
        request.add("token", "");
        request.add("ajax", "1");

        Result result = execute("post", "https://mp.weixin.qq.com/cgi-bin/savemsgtofile?t=ajax-response", request, Result.class);
        return result != null && result.getRet() == 0;
    }

    //备注联系人
    public boolean remarkContact(String toFakeId, String remark) {
        // The contact id goes in the tofakeuin field, and success is read from a top-level ret.
        MultiValueMap<String, String> request = new LinkedMultiValueMap();
        request.add("remark", remark);
        request.add("tofakeuin", toFakeId);
        request.add("token", "");
        request.add("f", "json");
        request.add("ajax", "1");

        String referer = "https://mp.weixin.qq.com/cgi-bin/contactmanage?t=user/index&pagesize=10&pageidx=0&type=0&token={0}&lang=zh_CN";
        String result = execute("post", "https://mp.weixin.qq.com/cgi-bin/modifycontacts?t=ajax-response&action=setremark",
                request, String.class, referer);
        Result res = RestUtil.fromJson(result, Result.class);
        return res != null && res.getRet() == 0;
    }

    //获取分组信息
    public ContactGroup[] getContactGroups() {
        // Only the groups block of the contact page is read, so a page size of 1 is requested.
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/contactmanage?t=user/index&pagesize=1&pageidx=0&type=0&token={token}&lang=zh_CN", null, String.class);
        // Group 1 is the JSON array between ({"groups": and }).groups, in the page script.
        Pattern pattern = Pattern.compile("\\(\\{\"groups\"\\:(.*?)\\}\\)\\.groups\\,", Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(result == null ? "" : result);
        if (matcher.find()) {
            return RestUtil.fromJson(matcher.group(1), ContactGroup[].class);
        }
        logger.error(result);
        return null;
    }

    //获取联系人列表
    public Contact[] getContacts(int pagesize, int pageidx, Integer groupid) {
        // A null groupid omits the filter, and the page then lists contacts without a group
        // restriction.
        String result = execute("get", "https://mp.weixin.qq.com/cgi-bin/contactmanage?t=user/index&pagesize="
                + pagesize + "&pageidx=" + pageidx + "&type=0"
                + (groupid == null ? "" : "&groupid=" + groupid) + "&token={token}&lang=zh_CN", null, String.class);
        Pattern pattern = Pattern.compile("\\(\\{\"contacts\"\\:(.*?)\\}\\)\\.contacts\\,", Pattern.MULTILINE | Pattern.DOTALL);
        Matcher matcher = pattern.matcher(result == null ? "" : result);
        if (matcher.find()) {
            return RestUtil.fromJson(matcher.group(1), Contact[].class);
        }
        logger.error(result);
        return null;
    }

    /**
     * Sample run: logs in on demand through uploadResource, uploads a local file as type 2 into
     * group 1, and builds two sample articles.
     */
    public static void main(String[] args) {
        final WeixinClient client = WeixinClient.createInstance("demo@mail.example", "YOUR_PASSWORD");
        client.uploadResource(2, new FileSystemResource(new File("d:/1.mp3")));
        Article articles[] = new Article[]{
            new Article("测试标题1", "测试描述1", "测试作者1", "测试正文1，你好测试", "203580320", "http://m.shop.example/test1/"),
            new Article("测试标题2", "测试描述2", "测试作者2", "测试正文2，你好测试", "203547641", "http://m.shop.example/test/")
        };
    }
}
