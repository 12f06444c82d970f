/*
 * Runs one pass against the API. It points the weixin.server property at the first argument and
 * takes the token from the second. It then fetches the follower list and sends the first follower
 * a text message. Last, it reads a sample incoming XML message with JAXB and prints a text reply
 * to it.
 */
import com.zenmemex.weixin.api.message.TextMessage;
import com.zenmemex.weixin.api.message.WxMessage;
import com.zenmemex.weixin.api.response.GetUserListResponse;
import com.zenmemex.weixin.api.service.MessageService;
import com.zenmemex.weixin.api.service.UserService;

import java.io.StringReader;

import javax.xml.bind.JAXB;

/**
 * Lists the followers, sends the first one a text message, and answers an incoming message with a
 * passive reply. Arguments: the server (the stand-in by default) and the access token.
 */
public class Example {

    public static void main(String[] args) {
        // Set before any service call, because RestUtil's request factory rereads weixin.server
        // each time it opens a request.
        System.setProperty("weixin.server", args.length > 0 ? args[0] : "http://localhost:8090");
        String token = args.length > 1 ? args[1] : "stub-access-token";

        GetUserListResponse followers = UserService.getUserList(token, null);
        // openIds[0] below needs at least one open id on this first page.
        String[] openIds = followers.getUserList().getData().getOpenId();
        System.out.println("followers: " + followers.getUserList().getTotal() + ", first page: " + String.join(", ", openIds));

        System.out.println("sent, errcode " + MessageService.sendMessage(token, openIds[0], new TextMessage("你好，欢迎关注")).getErrCode());

        // Built by hand, with the first follower as its FromUserName.
        String incoming = "<xml><ToUserName>gh_account</ToUserName><FromUserName>" + openIds[0] + "</FromUserName>"
                + "<CreateTime>1500000000</CreateTime><MsgType>text</MsgType><Content>天气</Content></xml>";
        WxMessage request = JAXB.unmarshal(new StringReader(incoming), WxMessage.class);
        // Marshalled to standard output; the reply text is the incoming Content with a prefix
        // added.
        JAXB.marshal(new TextMessage(request, "你说的是：" + request.getContent()), System.out);
    }
}
