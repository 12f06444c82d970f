/*
 * Unlike the real admin site, which times a login out by itself, a session here stays live until
 * endSessions clears it. Contacts, messages, files and news are held only in memory for the stub's
 * life.
 */
package weixinstub;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Part of the stand-in for the WeChat servers: the web admin pages (mp.weixin.qq.com) that
 * WeixinClient reads and posts to. Pages carry their data in a script, in the shape WeixinClient's
 * regexes cut out; calls answer JSON with ret and base_resp. A page or call without a live
 * session (cookie and token, and the ticket where one is sent) gets the login timeout page, or
 * base_resp ret -20000.
 */
public class AdminStub {

    private static final Pattern SESSION_COOKIE = Pattern.compile("slave_sid=([^;]+)");
    private static final String TIMEOUT_PAGE = "<html><body><p>登录超时，请重新登录</p></body></html>";

    private final JsonNode account;
    private final JsonNode groups;
    public final Map<String, ObjectNode> contacts = new LinkedHashMap<>();
    /** Received messages, and the ones the account sent, which name the contact in to_fakeid. */
    public final List<ObjectNode> messages = new ArrayList<>();
    public final Map<String, ObjectNode> files = new LinkedHashMap<>();
    public final Map<String, ObjectNode> news = new LinkedHashMap<>();
    /** The user each previewed news was sent to. */
    public final Map<String, String> previews = new HashMap<>();
    /** The live sessions: cookie to token and ticket. */
    private final Map<String, String[]> sessions = new HashMap<>();
    public int logins;
    private long lastId = 600000;
    private final Map<String, Function<Request, Object>> routes = new HashMap<>();

    AdminStub(JsonNode seed) {
        account = seed;
        groups = seed.path("groups");
        long now = System.currentTimeMillis() / 1000;
        seed.path("contacts").forEach(c -> contacts.put(c.path("id").asText(), (ObjectNode) c.deepCopy()));
        seed.path("messages").forEach(m -> messages.add(((ObjectNode) m.deepCopy())
                .put("nick_name", contacts.get(m.path("fakeid").asText()).path("nick_name").asText())
                .put("date_time", now - m.path("minutes_ago").asLong() * 60)));
        seed.path("files").forEach(f -> files.put(f.path("file_id").asText(), (ObjectNode) f.deepCopy()));
        seed.path("news").forEach(n -> news.put(n.path("app_id").asText(), (ObjectNode) n.deepCopy()));

        routes.put("/cgi-bin/home", this::home);
        routes.put("/cgi-bin/message", this::messagePage);
        routes.put("/cgi-bin/singlesendpage", this::conversationPage);
        routes.put("/cgi-bin/singlesend", this::send);
        routes.put("/cgi-bin/filepage", this::fileList);
        routes.put("/cgi-bin/appmsg", this::fileList);
        routes.put("/cgi-bin/filetransfer", this::upload);
        routes.put("/cgi-bin/modifyfile", this::modifyFile);
        routes.put("/cgi-bin/operate_appmsg", this::operateNews);
        routes.put("/cgi-bin/setstarmessage", this::star);
        routes.put("/cgi-bin/savemsgtofile", this::save);
        routes.put("/cgi-bin/modifycontacts", this::remark);
        routes.put("/cgi-bin/contactmanage", this::contactPage);
    }

    /**
     * Ends every live session, as the server does when a login times out.
     */
    public synchronized void endSessions() {
        sessions.clear();
    }

    synchronized Object handle(Request r) {
        if (r.path.equals("/cgi-bin/login")) {
            return login(r);
        }
        Function<Request, Object> route = routes.get(r.path);
        if (route == null) {
            return null;
        }
        Matcher cookie = SESSION_COOKIE.matcher(String.valueOf(r.exchange.getRequestHeaders().getFirst("Cookie")));
        String[] session = cookie.find() ? sessions.get(cookie.group(1)) : null;
        if (session == null || !session[0].equals(r.param("token"))
                || (r.query.containsKey("ticket") && !session[1].equals(r.query.get("ticket")))) {
            return r.exchange.getRequestMethod().equals("GET") ? TIMEOUT_PAGE : result(-20000, "invalid session");
        }
        return route.apply(r);
    }

    private static ObjectNode result(int ret, String message) {
        ObjectNode result = WeixinStub.MAPPER.createObjectNode().put("ret", ret).put("err_msg", message);
        result.putObject("base_resp").put("ret", ret).put("err_msg", message);
        return result;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String json(Object value) {
        try {
            return WeixinStub.MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String page(String script) {
        return "<html><head><script type=\"text/javascript\">\n" + script + "\n</script></head><body></body></html>";
    }

    private static int number(Request r, String name, int otherwise) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Takes the account's name and the lowercase hex MD5 of its password.
     */
    private Object login(Request r) {
        if (!account.path("name").asText().equals(r.param("username")) || !md5(account.path("password").asText()).equals(r.param("pwd"))) {
            return result(200023, "your password or account is incorrect");
        }
        String sid = "sid" + nextId();
        String token = nextId();
        sessions.put(sid, new String[]{token, "ticket" + nextId()});
        logins++;
        r.exchange.getResponseHeaders().add("Set-Cookie", "slave_sid=" + sid + "; Path=/");
        return result(0, "ok").put("redirect_url", "/cgi-bin/home?t=home/index&lang=zh_CN&token=" + token);
    }

    private Object home(Request r) {
        String ticket = sessions.values().stream().filter(s -> s[0].equals(r.param("token"))).findFirst().get()[1];
        return page("wx.data = {\n  ticket:\"" + ticket + "\",\n  uin:\"" + account.path("uin").asText() + "\",\n  user_name:\""
                + account.path("user_name").asText() + "\",\n  nick_name:\"" + account.path("nick_name").asText() + "\"\n};");
    }

    private static <T> List<T> slice(Stream<T> items, int skip, int count) {
        return items.skip(skip).limit(count).collect(Collectors.toList());
    }

    /**
     * The received messages, newest first: starred ones for action=star, of the last day days where
     * it is given, older than frommsgid, from offset on.
     */
    private Object messagePage(Request r) {
        // Every seeded or sent message stays listed however old it is. The real admin site keeps
        // received messages for only the last five days.
        long since = r.query.containsKey("day") ? System.currentTimeMillis() / 1000 - number(r, "day", 0) * 86400L : 0;
        boolean starred = "star".equals(r.query.get("action"));
        List<ObjectNode> list = messages.stream().filter(m -> !m.has("to_fakeid") && m.path("date_time").asLong() >= since)
                .filter(m -> !starred || m.path("starred").asBoolean())
                .sorted(Comparator.comparing((ObjectNode m) -> m.path("id").asLong()).reversed()).collect(Collectors.toList());
        long from = number(r, "frommsgid", Integer.MAX_VALUE);
        List<ObjectNode> shown = slice(list.stream().filter(m -> m.path("id").asLong() < from), number(r, "offset", 0), number(r, "count", 20));
        return page("wx.cgiData = {\n  total_count : " + list.size() + ",\n  list : ({\"msg_item\":" + json(shown) + "}).msg_item,\n  filterivrmsg : \"1\"\n};");
    }

    private Object conversationPage(Request r) {
        String fakeId = r.query.get("tofakeid");
        ObjectNode contact = contacts.get(fakeId);
        if (contact == null) {
            return page("wx.cgiData = {};");
        }
        List<ObjectNode> shown = slice(messages.stream().filter(m -> fakeId.equals(m.path("fakeid").asText()) || fakeId.equals(m.path("to_fakeid").asText()))
                .sorted(Comparator.comparing((ObjectNode m) -> m.path("id").asLong()).reversed()), 0, number(r, "count", 20));
        return page("wx.cgiData = {\n  \"to_nick_name\": " + json(contact.path("nick_name").asText()) + ",\n  msg_items: {\"msg_item\":" + json(shown) + "}};");
    }

    private ObjectNode message(String id) {
        return messages.stream().filter(m -> m.path("id").asText().equals(id)).findFirst().orElse(null);
    }

    /**
     * Type 1 sends the content; 2, 3 and 4 the file fileid; 10 and 15 the news or video appmsgid.
     */
    private Object send(Request r) {
        String fakeId = r.param("tofakeid");
        if (!contacts.containsKey(fakeId)) {
            return result(10700, "invalid tofakeid");
        }
        int type = number(r, "type", 0);
        String content;
        if (type == 1) {
            content = r.param("content");
            ObjectNode replied = r.param("quickreplyid") == null ? null : message(r.param("quickreplyid"));
            if (content == null || content.isEmpty() || (r.param("quickreplyid") != null && (replied == null || !fakeId.equals(replied.path("fakeid").asText())))) {
                return result(10701, "invalid content or message");
            }
        } else {
            String id = r.param(type == 10 || type == 15 ? "appmsgid" : "fileid");
            ObjectNode material = id == null ? null : files.containsKey(id) ? files.get(id) : news.get(id);
            if (material == null || !(type >= 2 && type <= 4 || type == 10 || type == 15)) {
                return result(10702, "invalid resource");
            }
            content = material.has("name") ? material.path("name").asText() : material.path("title").asText();
        }
        messages.add(WeixinStub.MAPPER.createObjectNode().put("id", Long.parseLong(nextId())).put("type", type)
                .put("fakeid", account.path("uin").asText()).put("nick_name", account.path("nick_name").asText())
                .put("to_fakeid", fakeId).put("date_time", System.currentTimeMillis() / 1000).put("content", content));
        return result(0, "ok");
    }

    /**
     * Files of one type, or for type 10 the news, as file_item.
     */
    private Object fileList(Request r) {
        int type = number(r, "type", 0);
        Collection<ObjectNode> items = type == 10
                ? news.values().stream().map(n -> WeixinStub.MAPPER.createObjectNode().put("file_id", n.path("app_id").asLong())
                        .put("name", n.path("title").asText()).put("type", 10)).collect(Collectors.toList())
                : files.values().stream().filter(f -> f.path("type").asInt() == type).collect(Collectors.toList());
        List<ObjectNode> shown = slice(items.stream(), number(r, "begin", 0), number(r, "count", 10));
        return page("wx.cgiData = {\"type\":" + type + ",\"file_cnt\":{\"total\":" + items.size() + "},\"file_item\":" + json(shown)
                + ",\"file_group_list\":[]};");
    }

    /**
     * The file's type follows its content type: image 2, audio 3, video 15 (upload_video_cdn only).
     */
    private Object upload(Request r) {
        String contentType = String.valueOf(r.fileTypes.get("file"));
        int type = contentType.startsWith("image/") ? 2 : contentType.startsWith("audio/") ? 3 : contentType.startsWith("video/") ? 15 : 0;
        if (!account.path("user_name").asText().equals(r.query.get("ticket_id"))) {
            return result(-3, "invalid ticket_id");
        }
        if (type == 0 || (type == 15) != "upload_video_cdn".equals(r.query.get("action"))) {
            return result(200002, "unsupported file type");
        }
        String id = nextId();
        files.put(id, WeixinStub.MAPPER.createObjectNode().put("file_id", Long.parseLong(id)).put("name", r.fileNames.get("file"))
                .put("type", type).put("size", r.files.get("file").length).put("group_id", number(r, "groupid", 0)));
        return result(0, "ok").put("content", id);
    }

    private Object modifyFile(Request r) {
        String id = r.param("fileid");
        String oper = r.param("oper");
        String name = r.param("fileName");
        if ("rename".equals(oper) && files.containsKey(id) && name != null && !name.isEmpty()) {
            files.get(id).put("name", name);
        } else if (!"del".equals(oper) || (files.remove(id) == null && news.remove(id) == null)) {
            return result(10703, "invalid file or operation");
        }
        return result(0, "ok");
    }

    /**
     * The articles of a news form, or null where one lacks a title or content, or its cover file
     * (named by fileKey) is not an image.
     */
    private ArrayNode articles(Request r, String fileKey, String sourceKey) {
        ArrayNode articles = WeixinStub.MAPPER.createArrayNode();
        for (int i = 0; i < number(r, "count", 0); i++) {
            String title = r.param("title" + i);
            String content = r.param("content" + i);
            ObjectNode cover = files.get(String.valueOf(r.param(fileKey + i)));
            if (title == null || title.isEmpty() || content == null || content.isEmpty() || cover == null || cover.path("type").asInt() != 2) {
                return null;
            }
            articles.addObject().put("title", title).put("digest", r.param("digest" + i)).put("author", r.param("author" + i))
                    .put("content", content).put("fileid", r.param(fileKey + i)).put("sourceurl", r.param(sourceKey + i));
        }
        return articles.size() == 0 ? null : articles;
    }

    private ObjectNode keepNews(ArrayNode articles) {
        String id = nextId();
        ObjectNode item = WeixinStub.MAPPER.createObjectNode().put("app_id", id).put("title", articles.get(0).path("title").asText());
        item.set("articles", articles);
        news.put(id, item);
        return result(0, "ok").put("appMsgId", id);
    }

    private Object operateNews(Request r) {
        String sub = String.valueOf(r.query.get("sub"));
        if (sub.equals("list")) {
            int size = number(r, "pagesize", 10);
            ObjectNode list = WeixinStub.MAPPER.createObjectNode().put("file_cnt", news.size());
            list.putArray("item").addAll(slice(news.values().stream().map(n -> n.deepCopy().without("articles")), number(r, "pageidx", 0) * size, size));
            return "<html><body><script id=\"json-msglist\" type=\"json\">" + json(list) + "</script></body></html>";
        }
        if (sub.equals("del")) {
            return news.remove(String.valueOf(r.param("AppMsgId"))) == null ? result(10704, "invalid AppMsgId") : result(0, "ok");
        }
        ArrayNode articles = sub.equals("create") ? articles(r, "fileid", "sourceurl") : articles(r, "fileId", "source_url");
        String user = r.param("preusername");
        if (articles == null || !(sub.equals("create") || sub.equals("preview") && user != null && !user.isEmpty())) {
            return result(64506, "invalid news");
        }
        ObjectNode reply = keepNews(articles);
        if (sub.equals("preview")) {
            previews.put(reply.path("appMsgId").asText(), user);
        }
        return reply;
    }

    private Object star(Request r) {
        ObjectNode message = message(r.param("msgid"));
        if (message == null) {
            return result(10705, "invalid msgid");
        }
        message.put("starred", "1".equals(r.param("value")));
        return result(0, "ok");
    }

    /**
     * Keeps the image or voice of a message as a file of that name.
     */
    private Object save(Request r) {
        ObjectNode message = message(r.param("msgid"));
        String name = r.param("filename");
        if (message == null || !(message.path("type").asInt() == 2 || message.path("type").asInt() == 3) || name == null || name.isEmpty()) {
            return result(10706, "invalid msgid or filename");
        }
        String id = nextId();
        files.put(id, WeixinStub.MAPPER.createObjectNode().put("file_id", Long.parseLong(id)).put("name", name)
                .put("type", message.path("type").asInt()).put("msgid", message.path("id").asLong()));
        return result(0, "ok");
    }

    private Object remark(Request r) {
        ObjectNode contact = contacts.get(String.valueOf(r.param("tofakeuin")));
        if (contact == null) {
            return result(10707, "invalid tofakeuin");
        }
        contact.put("remark_name", r.param("remark"));
        return result(0, "ok");
    }

    /**
     * The groups with their member counts, and a page of contacts, of one group where groupid is
     * given.
     */
    private Object contactPage(Request r) {
        ArrayNode groupList = WeixinStub.MAPPER.createArrayNode();
        groups.forEach(g -> groupList.add(((ObjectNode) g.deepCopy()).put("cnt",
                contacts.values().stream().filter(c -> c.path("group_id").asInt() == g.path("id").asInt()).count())));
        int size = number(r, "pagesize", 10);
        List<ObjectNode> shown = slice(contacts.values().stream()
                .filter(c -> !r.query.containsKey("groupid") || c.path("group_id").asText().equals(r.query.get("groupid"))), number(r, "pageidx", 0) * size, size);
        return page("wx.cgiData = {\n  groupsList : ({\"groups\":" + json(groupList) + "}).groups,\n  friendsList : ({\"contacts\":" + json(shown)
                + "}).contacts,\n  totalCount : " + contacts.size() + "\n};");
    }
}
