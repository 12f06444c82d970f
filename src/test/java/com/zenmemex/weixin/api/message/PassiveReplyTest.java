/*
 * Round-trips a passive reply: JAXB reads a follower's text message, then TextMessage and
 * NewsMessage are built from it and marshalled back to XML. The assertions check that each reply
 * swaps the sender and the receiver.
 */
package com.zenmemex.weixin.api.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenmemex.weixin.api.model.Article;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.bind.JAXB;

import org.junit.Test;

public class PassiveReplyTest {

    /**
     * A text message from o_follower to gh_account; the CDATA sections unwrap to plain text when
     * unmarshalled.
     */
    private static final String INCOMING = "<xml><ToUserName><![CDATA[gh_account]]></ToUserName>"
            + "<FromUserName><![CDATA[o_follower]]></FromUserName><CreateTime>1500000000</CreateTime>"
            + "<MsgType><![CDATA[text]]></MsgType><Content><![CDATA[你好]]></Content><MsgId>1</MsgId></xml>";

    private static String marshal(Object reply) {
        StringWriter out = new StringWriter();
        // JAXB.marshal writes an XML declaration and its own formatting, so the assertions look
        // for fragments with contains instead of comparing whole strings.
        JAXB.marshal(reply, out);
        return out.toString();
    }

    private static Article article(String title) {
        Article article = new Article();
        article.setTitle(title);
        article.setUrl("http://example.com/" + title);
        return article;
    }

    @Test
    public void repliesToTheSenderWithTextAndNews() {
        WxMessage request = JAXB.unmarshal(new StringReader(INCOMING), WxMessage.class);

        String text = marshal(new TextMessage(request, "收到：" + request.getContent()));
        assertTrue(text.contains("<ToUserName>o_follower</ToUserName>"));
        assertTrue(text.contains("<FromUserName>gh_account</FromUserName>"));
        assertTrue(text.contains("<MsgType>text</MsgType>"));
        assertTrue(text.contains("<Content>收到：你好</Content>"));

        String news = marshal(new NewsMessage(request, Arrays.asList(article("a1"), article("a2"))));
        assertTrue(news.contains("<ToUserName>o_follower</ToUserName>"));
        assertTrue(news.contains("<MsgType>news</MsgType>"));
        assertTrue(news.contains("<ArticleCount>2</ArticleCount>"));
        // split yields one more part than there are <item> tags, so two items give three parts;
        // "<item>" never ends the output, so no trailing empty part is dropped.
        assertEquals(2, news.split("<item>").length - 1);
        assertTrue(news.contains("<Title>a1</Title>") && news.contains("<Url>http://example.com/a2</Url>"));
    }
}
