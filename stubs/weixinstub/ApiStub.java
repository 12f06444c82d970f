/*
 * Unlike the real servers, the access token is a fixed seed value that never expires. OAuth codes
 * and tokens, the jsapi ticket and uploaded media also stay valid for the stub's life, and mass
 * sends are done at once.
 */
package weixinstub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Part of the stand-in for the WeChat servers: the API calls the services make, on in-memory
 * state. Errors come back as HTTP 200 with an errcode, as the real servers answer.
 */
public class ApiStub {

    /** The part of a message that its msgtype names, and the fields of it that must not be empty. */
    private static final Map<String, String[]> PARTS = new HashMap<>();

    static {
        PARTS.put("text", new String[]{"content"});
        PARTS.put("news", new String[]{"articles"});
        PARTS.put("music", new String[]{"thumb_media_id", "media_id"});
        for (String type : new String[]{"image", "voice", "video", "mpnews", "mpvideo"}) {
            PARTS.put(type, new String[]{"media_id"});
        }
    }

    private final String accessToken;
    private final String appId;
    private final String secret;
    private final int userPageSize;
    public final Map<String, ObjectNode> followers = new LinkedHashMap<>();
    public final TreeMap<Long, String> groups = new TreeMap<>();
    private final Map<String, String> oauthCodes = new HashMap<>();
    private final Map<String, String> snsTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** What each follower was sent: customer service, preview and template messages. */
    public final Map<String, List<JsonNode>> received = new HashMap<>();
    public final Map<String, ObjectNode> massMessages = new LinkedHashMap<>();
    public final Map<String, ObjectNode> media = new HashMap<>();
    public final Map<String, ObjectNode> qrcodes = new HashMap<>();
    private final Map<String, String> shortUrls = new HashMap<>();
    private JsonNode menu;
    private String jsapiTicket;
    public final Map<String, ObjectNode> kfAccounts = new LinkedHashMap<>();
    private final List<JsonNode> kfRecords = new ArrayList<>();
    private long lastId = 1000;
    private final Map<String, Function<Request, JsonNode>> routes = new HashMap<>();

    ApiStub(JsonNode seed) {
        accessToken = seed.path("access_token").asText();
        appId = seed.path("appid").asText();
        secret = seed.path("secret").asText();
        userPageSize = seed.path("user_page_size").asInt();
        seed.path("groups").forEach(g -> groups.put(g.path("id").asLong(), g.path("name").asText()));
        seed.path("followers").forEach(f -> followers.put(f.path("openid").asText(), (ObjectNode) f.deepCopy()));
        seed.path("oauth_codes").fields().forEachRemaining(e -> oauthCodes.put(e.getKey(), e.getValue().asText()));
        seed.path("kf_accounts").forEach(a -> kfAccounts.put(a.path("kf_account").asText(), (ObjectNode) a.deepCopy()));
        seed.path("kf_records").forEach(kfRecords::add);

        routes.put("/cgi-bin/message/custom/send", this::sendCustom);
        routes.put("/cgi-bin/message/mass/preview", this::preview);
        routes.put("/cgi-bin/message/mass/sendall", r -> sendAll(r, false));
        routes.put("/cgi-bin/message/mass/send", r -> sendAll(r, true));
        routes.put("/cgi-bin/message/mass/get", this::massStatus);
        routes.put("/cgi-bin/message/mass/delete", this::massDelete);
        routes.put("/cgi-bin/message/template/send", this::sendTemplate);
        routes.put("/cgi-bin/user/get", this::userList);
        routes.put("/cgi-bin/user/info", this::userInfo);
        routes.put("/cgi-bin/user/info/updateremark", this::remark);
        routes.put("/sns/oauth2/access_token", this::snsToken);
        routes.put("/sns/oauth2/refresh_token", this::snsRefresh);
        routes.put("/sns/userinfo", this::snsUserInfo);
        routes.put("/sns/auth", this::snsAuth);
        routes.put("/cgi-bin/groups/create", this::createGroup);
        routes.put("/cgi-bin/groups/get", this::getGroups);
        routes.put("/cgi-bin/groups/getid", this::getGroupId);
        routes.put("/cgi-bin/groups/update", this::updateGroup);
        routes.put("/cgi-bin/groups/members/update", this::moveToGroup);
        routes.put("/cgi-bin/menu/create", this::createMenu);
        routes.put("/cgi-bin/menu/get", this::getMenu);
        routes.put("/cgi-bin/menu/delete", this::deleteMenu);
        routes.put("/cgi-bin/media/upload", this::uploadMedia);
        routes.put("/cgi-bin/media/uploadnews", this::uploadNews);
        routes.put("/cgi-bin/media/uploadvideo", this::uploadVideo);
        routes.put("/cgi-bin/media/uploadimg", this::uploadImg);
        routes.put("/cgi-bin/qrcode/create", this::createQrcode);
        routes.put("/cgi-bin/shorturl", this::shortUrl);
        routes.put("/cgi-bin/ticket/getticket", this::jsapiTicket);
        routes.put("/customservice/kfaccount/add", this::addKfAccount);
        routes.put("/customservice/kfaccount/update", this::updateKfAccount);
        routes.put("/customservice/kfaccount/del", this::delKfAccount);
        routes.put("/customservice/kfaccount/uploadheadimg", this::uploadKfHeadImg);
        routes.put("/cgi-bin/customservice/getkflist", this::kfList);
        routes.put("/cgi-bin/customservice/getonlinekflist", this::kfOnlineList);
        routes.put("/cgi-bin/customservice/getrecord", this::kfRecords);
    }

    /**
     * The reply to an API call, or null where the path is not one of them. The sns calls take the
     * user's OAuth token; every other call takes the account's access token.
     */
    synchronized JsonNode handle(Request r) {
        Function<Request, JsonNode> route = routes.get(r.path);
        if (route == null) {
            return null;
        }
        // The real access token expires after 7200 seconds and has to be fetched again. Here only
        // equality with the seeded token is checked, so the same token works for every call.
        if (!r.path.startsWith("/sns/") && !accessToken.equals(r.query.get("access_token"))) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        return route.apply(r);
    }

    private static ObjectNode error(int code, String message) {
        return WeixinStub.MAPPER.createObjectNode().put("errcode", code).put("errmsg", message);
    }

    private static ObjectNode ok() {
        return error(0, "ok");
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static boolean isEmpty(JsonNode node) {
        return node.isContainerNode() ? node.size() == 0 : node.asText().isEmpty();
    }

    /**
     * Null when the message's msgtype is known and the part it names holds what it needs.
     */
    private static ObjectNode checkMessage(JsonNode message) {
        String type = message.path("msgtype").asText();
        String[] fields = PARTS.get(type);
        if (fields == null) {
            return error(40008, "invalid message type");
        }
        for (String field : fields) {
            if (!isEmpty(message.path(type).path(field))) {
                return null;
            }
        }
        return type.equals("text") ? error(44004, "empty content") : error(40007, "invalid media_id");
    }

    private ObjectNode deliver(Request r, boolean preview) {
        JsonNode message = r.json();
        String toUser = message.path("touser").asText();
        if (!followers.containsKey(toUser)) {
            return error(40003, "invalid openid");
        }
        ObjectNode error = checkMessage(message);
        if (error != null) {
            return error;
        }
        received.computeIfAbsent(toUser, k -> new ArrayList<>()).add(message);
        return preview ? ok().put("msg_id", nextId()) : ok();
    }

    /**
     * Any follower can be sent a customer service message at any time. The real server accepts
     * these only within 48 hours of the follower's last interaction.
     */
    private JsonNode sendCustom(Request r) {
        return deliver(r, false);
    }

    private JsonNode preview(Request r) {
        return deliver(r, true);
    }

    /**
     * The audience is the touser list (mass/send only), or for mass/sendall all followers or the
     * members of filter.group_id.
     */
    private JsonNode sendAll(Request r, boolean toList) {
        JsonNode message = r.json();
        ObjectNode error = checkMessage(message);
        if (error != null) {
            return error;
        }
        if (message.has("touser") != toList) {
            return error(40035, "invalid args");
        }
        List<String> audience = new ArrayList<>();
        if (message.has("touser")) {
            for (JsonNode openId : message.path("touser")) {
                if (!followers.containsKey(openId.asText())) {
                    return error(40003, "invalid openid");
                }
                audience.add(openId.asText());
            }
        } else if (message.path("filter").path("is_to_all").asBoolean()) {
            audience.addAll(followers.keySet());
        } else {
            long groupId = message.path("filter").path("group_id").asLong(-1);
            if (!groups.containsKey(groupId)) {
                return error(40050, "invalid group id");
            }
            followers.values().stream().filter(f -> f.path("groupid").asLong() == groupId)
                    .forEach(f -> audience.add(f.path("openid").asText()));
        }
        String id = nextId();
        // The status is set to SEND_SUCCESS when the send is accepted. The real server sends mass
        // messages asynchronously and can report SENDING or SEND_FAIL first.
        ObjectNode mass = WeixinStub.MAPPER.createObjectNode().put("msg_status", "SEND_SUCCESS");
        audience.forEach(mass.putArray("audience")::add);
        mass.set("message", message);
        massMessages.put(id, mass);
        return ok().put("msg_id", id);
    }

    private JsonNode massStatus(Request r) {
        String id = r.json().path("msg_id").asText();
        ObjectNode mass = massMessages.get(id);
        if (mass == null) {
            return error(40035, "invalid msg_id");
        }
        return WeixinStub.MAPPER.createObjectNode().put("msg_id", id).put("msg_status", mass.path("msg_status").asText());
    }

    private JsonNode massDelete(Request r) {
        ObjectNode mass = massMessages.get(r.json().path("msg_id").asText());
        if (mass == null) {
            return error(40035, "invalid msg_id");
        }
        mass.put("msg_status", "DELETE");
        return ok();
    }

    private JsonNode sendTemplate(Request r) {
        JsonNode message = r.json();
        String toUser = message.path("touser").asText();
        if (!followers.containsKey(toUser)) {
            return error(40003, "invalid openid");
        }
        // Any non-empty template_id is accepted and the data fields are not looked at. The real
        // server checks the template against the account's own templates.
        if (isEmpty(message.path("template_id"))) {
            return error(40037, "invalid template_id");
        }
        received.computeIfAbsent(toUser, k -> new ArrayList<>()).add(message);
        return ok().put("msgid", Long.parseLong(nextId()));
    }

    /**
     * A page of followers after next_openid; next_openid back is the page's last one while more
     * follow, and empty at the end.
     */
    private JsonNode userList(Request r) {
        List<String> openIds = new ArrayList<>(followers.keySet());
        String after = r.query.getOrDefault("next_openid", "");
        int start = after.isEmpty() ? 0 : openIds.indexOf(after) + 1;
        if (!after.isEmpty() && start == 0) {
            return error(40003, "invalid next_openid");
        }
        // The page size comes from the seed's user_page_size. The real server returns up to 10000
        // openids a call.
        List<String> page = openIds.subList(start, Math.min(start + userPageSize, openIds.size()));
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode().put("total", openIds.size()).put("count", page.size());
        page.forEach(reply.putObject("data").putArray("openid")::add);
        boolean more = start + page.size() < openIds.size();
        return reply.put("next_openid", more ? page.get(page.size() - 1) : "");
    }

    private JsonNode userInfo(Request r) {
        ObjectNode follower = followers.get(r.query.get("openid"));
        if (follower == null) {
            return error(40003, "invalid openid");
        }
        // The language field echoes the lang parameter and subscribe is always 1. The real server
        // reports the follower's own language, and lang only picks the language of the place
        // names.
        return follower.deepCopy().put("subscribe", 1).put("language", r.query.get("lang"));
    }

    private JsonNode remark(Request r) {
        JsonNode body = r.json();
        ObjectNode follower = followers.get(body.path("openid").asText());
        if (follower == null) {
            return error(40003, "invalid openid");
        }
        follower.put("remark", body.path("remark").asText());
        return ok();
    }

    private ObjectNode snsTokenReply(String openId, String refreshToken) {
        String token = "sns-" + nextId();
        snsTokens.put(token, openId);
        refreshTokens.put(refreshToken, openId);
        // expires_in says 7200, but the OAuth token never expires here. scope is always
        // snsapi_userinfo, whatever scope the code was given for.
        return WeixinStub.MAPPER.createObjectNode().put("access_token", token).put("expires_in", 7200)
                .put("refresh_token", refreshToken).put("openid", openId).put("scope", "snsapi_userinfo");
    }

    private ObjectNode checkApp(Request r) {
        if (!appId.equals(r.query.get("appid"))) {
            return error(40013, "invalid appid");
        }
        return null;
    }

    /**
     * A code is good once, for the follower it was given to.
     */
    private JsonNode snsToken(Request r) {
        ObjectNode error = checkApp(r);
        if (error != null) {
            return error;
        }
        if (!secret.equals(r.query.get("secret"))) {
            return error(40125, "invalid appsecret");
        }
        // A code is removed on first use but otherwise never expires. Real codes also expire five
        // minutes after they are issued.
        String openId = oauthCodes.remove(String.valueOf(r.query.get("code")));
        if (openId == null || !"authorization_code".equals(r.query.get("grant_type"))) {
            return error(40029, "invalid code");
        }
        return snsTokenReply(openId, "refresh-" + nextId());
    }

    private JsonNode snsRefresh(Request r) {
        ObjectNode error = checkApp(r);
        if (error != null) {
            return error;
        }
        String refreshToken = String.valueOf(r.query.get("refresh_token"));
        String openId = refreshTokens.get(refreshToken);
        if (openId == null || !"refresh_token".equals(r.query.get("grant_type"))) {
            return error(40030, "invalid refresh_token");
        }
        return snsTokenReply(openId, refreshToken);
    }

    /**
     * Null when the OAuth token is live and was given for the openid asked about.
     */
    private ObjectNode checkSnsToken(Request r) {
        String openId = snsTokens.get(String.valueOf(r.query.get("access_token")));
        if (openId == null) {
            return error(40001, "invalid credential, access_token is invalid or not latest");
        }
        return openId.equals(r.query.get("openid")) ? null : error(40003, "invalid openid");
    }

    private JsonNode snsUserInfo(Request r) {
        ObjectNode error = checkSnsToken(r);
        if (error != null) {
            return error;
        }
        ObjectNode user = followers.get(r.query.get("openid")).deepCopy();
        user.remove("remark");
        user.remove("groupid");
        user.putArray("privilege");
        return user;
    }

    private JsonNode snsAuth(Request r) {
        ObjectNode error = checkSnsToken(r);
        return error != null ? error : ok();
    }

    private JsonNode groupReply(long id) {
        long count = followers.values().stream().filter(f -> f.path("groupid").asLong() == id).count();
        return WeixinStub.MAPPER.createObjectNode().put("id", id).put("name", groups.get(id)).put("count", count);
    }

    private JsonNode createGroup(Request r) {
        String name = r.json().path("group").path("name").asText();
        if (name.isEmpty()) {
            return error(40117, "invalid group name");
        }
        long id = Math.max(100, groups.lastKey() + 1);
        groups.put(id, name);
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode();
        reply.putObject("group").put("id", id).put("name", name);
        return reply;
    }

    private JsonNode getGroups(Request r) {
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode();
        ArrayNode list = reply.putArray("groups");
        groups.keySet().forEach(id -> list.add(groupReply(id)));
        return reply;
    }

    private JsonNode getGroupId(Request r) {
        ObjectNode follower = followers.get(r.json().path("openid").asText());
        if (follower == null) {
            return error(40003, "invalid openid");
        }
        return WeixinStub.MAPPER.createObjectNode().put("groupid", follower.path("groupid").asLong());
    }

    private JsonNode updateGroup(Request r) {
        JsonNode group = r.json().path("group");
        if (!groups.containsKey(group.path("id").asLong(-1))) {
            return error(40050, "invalid group id");
        }
        if (isEmpty(group.path("name"))) {
            return error(40117, "invalid group name");
        }
        groups.put(group.path("id").asLong(), group.path("name").asText());
        return ok();
    }

    private JsonNode moveToGroup(Request r) {
        JsonNode body = r.json();
        ObjectNode follower = followers.get(body.path("openid").asText());
        if (follower == null) {
            return error(40003, "invalid openid");
        }
        if (!groups.containsKey(body.path("to_groupid").asLong(-1))) {
            return error(40050, "invalid group id");
        }
        follower.put("groupid", body.path("to_groupid").asLong());
        return ok();
    }

    private JsonNode createMenu(Request r) {
        JsonNode body = r.json();
        // Only a non-empty button list is required. The real server takes one to three top-level
        // buttons and checks each button's fields.
        if (isEmpty(body.path("button"))) {
            return error(40016, "invalid button size");
        }
        menu = body;
        return ok();
    }

    private JsonNode getMenu(Request r) {
        if (menu == null) {
            return error(46003, "menu no exist");
        }
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode();
        reply.set("menu", menu);
        return reply;
    }

    private JsonNode deleteMenu(Request r) {
        menu = null;
        return ok();
    }

    private ObjectNode keepMedia(String type, ObjectNode item) {
        String id = "media-" + nextId();
        media.put(id, item.put("type", type));
        return WeixinStub.MAPPER.createObjectNode().put("type", type).put("media_id", id).put("created_at", now());
    }

    private JsonNode uploadMedia(Request r) {
        String type = String.valueOf(r.query.get("type"));
        if (!type.matches("image|voice|video|thumb")) {
            return error(40004, "invalid media type");
        }
        // Any bytes of any size are accepted for every type. The real server checks format and
        // size limits per media type, and its temporary media expire after three days.
        byte[] file = r.files.get("media");
        if (file == null) {
            return error(41005, "media data missing");
        }
        return keepMedia(type, WeixinStub.MAPPER.createObjectNode().put("size", file.length));
    }

    private JsonNode uploadNews(Request r) {
        JsonNode articles = r.json().path("articles");
        if (isEmpty(articles)) {
            return error(44003, "empty news data");
        }
        // Only thumb_media_id is checked. The real server also requires each article's title and
        // content.
        for (JsonNode article : articles) {
            if (!media.containsKey(article.path("thumb_media_id").asText())) {
                return error(40007, "invalid media_id");
            }
        }
        ObjectNode news = WeixinStub.MAPPER.createObjectNode();
        news.set("articles", articles);
        return keepMedia("news", news);
    }

    private JsonNode uploadVideo(Request r) {
        JsonNode body = r.json();
        ObjectNode source = media.get(body.path("media_id").asText());
        if (source == null || !"video".equals(source.path("type").asText())) {
            return error(40007, "invalid media_id");
        }
        return keepMedia("video", WeixinStub.MAPPER.createObjectNode().put("title", body.path("title").asText())
                .put("description", body.path("description").asText()));
    }

    private JsonNode uploadImg(Request r) {
        // Any bytes are accepted. The real server takes only JPG or PNG images of up to 1 MB.
        byte[] file = r.files.get("media");
        if (file == null) {
            return error(41005, "media data missing");
        }
        String id = keepMedia("image", WeixinStub.MAPPER.createObjectNode().put("size", file.length)).path("media_id").asText();
        return WeixinStub.MAPPER.createObjectNode().put("url", "http://mmbiz.qpic.cn/mmbiz/" + id + "/0");
    }

    /**
     * A temporary code (QR_SCENE) needs a positive expire_seconds; a permanent one a scene id from
     * 1 to 100000.
     */
    private JsonNode createQrcode(Request r) {
        JsonNode body = r.json();
        String action = body.path("action_name").asText();
        JsonNode sceneId = body.path("action_info").path("scene").path("scene_id");
        long expire = body.path("expire_seconds").asLong();
        boolean temporary = action.equals("QR_SCENE");
        // expire_seconds has no upper bound here. The real server caps a temporary code's lifetime
        // at 30 days.
        if (!sceneId.isInt() || !(temporary ? expire > 0 : action.equals("QR_LIMIT_SCENE") && sceneId.asInt() >= 1 && sceneId.asInt() <= 100000)) {
            return error(40035, "invalid args");
        }
        String ticket = "gQ" + nextId();
        ObjectNode qrcode = WeixinStub.MAPPER.createObjectNode().put("action_name", action).put("scene_id", sceneId.asInt());
        qrcodes.put(ticket, qrcode);
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode().put("ticket", ticket);
        if (temporary) {
            qrcode.put("expire_seconds", expire);
            reply.put("expire_seconds", expire);
        }
        return reply.put("url", "http://weixin.qq.com/q/" + ticket);
    }

    private JsonNode shortUrl(Request r) {
        JsonNode body = r.json();
        String longUrl = body.path("long_url").asText();
        if (!"long2short".equals(body.path("action").asText()) || longUrl.isEmpty()) {
            return error(40035, "invalid args");
        }
        String shortUrl = shortUrls.computeIfAbsent(longUrl, k -> "http://w.url.cn/s/" + Long.toString(Long.parseLong(nextId()), 36));
        return ok().put("short_url", shortUrl);
    }

    private JsonNode jsapiTicket(Request r) {
        if (!"jsapi".equals(r.query.get("type"))) {
            return error(40035, "invalid args");
        }
        if (jsapiTicket == null) {
            // The ticket is made on first request and then reused forever, though the reply says
            // it expires in 7200 seconds.
            jsapiTicket = "jsapi-ticket-" + nextId();
        }
        return ok().put("ticket", jsapiTicket).put("expires_in", 7200);
    }

    private JsonNode addKfAccount(Request r) {
        JsonNode body = r.json();
        String account = body.path("kf_account").asText();
        // Any non-empty kf_account is accepted. The real server requires the form prefix@ followed
        // by the account's WeChat ID.
        if (account.isEmpty() || isEmpty(body.path("nickname")) || isEmpty(body.path("password"))) {
            return error(61451, "invalid parameter");
        }
        if (kfAccounts.containsKey(account)) {
            return error(61453, "kf_account exsited");
        }
        kfAccounts.put(account, WeixinStub.MAPPER.createObjectNode().put("kf_account", account).put("kf_id", nextId())
                .put("kf_nick", body.path("nickname").asText()).put("password", body.path("password").asText()));
        return ok();
    }

    private JsonNode updateKfAccount(Request r) {
        JsonNode body = r.json();
        ObjectNode account = kfAccounts.get(body.path("kf_account").asText());
        if (account == null) {
            return error(61452, "invalid kf_account");
        }
        if (!isEmpty(body.path("nickname"))) {
            account.put("kf_nick", body.path("nickname").asText());
        }
        if (!isEmpty(body.path("password"))) {
            account.put("password", body.path("password").asText());
        }
        return ok();
    }

    private JsonNode delKfAccount(Request r) {
        return kfAccounts.remove(r.json().path("kf_account").asText()) == null ? error(61452, "invalid kf_account") : ok();
    }

    private JsonNode uploadKfHeadImg(Request r) {
        ObjectNode account = kfAccounts.get(r.query.get("kf_account"));
        if (account == null) {
            return error(61452, "invalid kf_account");
        }
        if (r.files.get("media") == null) {
            return error(41005, "media data missing");
        }
        account.put("kf_headimgurl", "http://mmbiz.qpic.cn/mmbiz/head-" + nextId() + "/0");
        return ok();
    }

    private JsonNode kfList(Request r) {
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode();
        ArrayNode list = reply.putArray("kf_list");
        kfAccounts.values().forEach(a -> list.add(a.deepCopy().without(Arrays.asList("password", "online"))));
        return reply;
    }

    private JsonNode kfOnlineList(Request r) {
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode();
        ArrayNode list = reply.putArray("kf_online_list");
        kfAccounts.values().stream().filter(a -> a.path("online").asBoolean()).forEach(a -> list.addObject()
                .put("kf_account", a.path("kf_account").asText()).put("kf_id", a.path("kf_id").asText())
                .put("status", 1).put("auto_accept", 0).put("accepted_case", 0));
        return reply;
    }

    /**
     * The records from starttime to endtime (in seconds), of one follower where openid is given,
     * one page of pagesize from pageindex 1 on.
     */
    private JsonNode kfRecords(Request r) {
        JsonNode body = r.json();
        long start = body.path("starttime").asLong(-1);
        long end = body.path("endtime").asLong(-1);
        int pageSize = body.path("pagesize").asInt();
        int pageIndex = body.path("pageindex").asInt();
        if (start < 0 || end < start || pageSize < 1 || pageIndex < 1) {
            return error(61451, "invalid parameter");
        }
        ObjectNode reply = WeixinStub.MAPPER.createObjectNode();
        ArrayNode list = reply.putArray("recordlist");
        kfRecords.stream()
                .filter(k -> !body.has("openid") || body.path("openid").asText().equals(k.path("openid").asText()))
                .filter(k -> k.path("time").asLong() >= start && k.path("time").asLong() <= end)
                .skip((long) (pageIndex - 1) * pageSize).limit(pageSize).forEach(list::add);
        return reply;
    }
}
