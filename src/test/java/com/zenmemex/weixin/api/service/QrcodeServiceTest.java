/*
 * Tests the QR code, short URL and JSAPI ticket services against the stub.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.zenmemex.weixin.api.response.QrcodeResponse;
import com.zenmemex.weixin.api.response.ShortUrlResponse;

import org.junit.Test;

public class QrcodeServiceTest extends StubServer {

    @Test
    public void createsTemporaryAndPermanentCodes() {
        // Passing an expiry makes a QR_SCENE code whose expiry is echoed back. Null makes a
        // QR_LIMIT_SCENE code with no expiry, and -1 is expected to be refused with 40035.
        QrcodeResponse temporary = QrcodeService.createQrcode(TOKEN, 600L, 7);
        assertEquals(Long.valueOf(600), temporary.getExpireSeconds());
        assertEquals("QR_SCENE", stub.api.qrcodes.get(temporary.getTicket()).path("action_name").asText());
        assertEquals(7, stub.api.qrcodes.get(temporary.getTicket()).path("scene_id").asInt());

        QrcodeResponse permanent = QrcodeService.createQrcode(TOKEN, null, 42);
        assertNull(permanent.getExpireSeconds());
        assertEquals("QR_LIMIT_SCENE", stub.api.qrcodes.get(permanent.getTicket()).path("action_name").asText());
        assertEquals(Integer.valueOf(40035), QrcodeService.createQrcode(TOKEN, -1L, 7).getErrCode());

        // This URL does not follow the weixin.server property; it names the public host while the
        // stub is set. The ticket is URL-encoded, so a+b= becomes a%2Bb%3D.
        assertEquals("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=a%2Bb%3D", QrcodeService.getQrcodeUrl("a+b="));
    }

    @Test
    public void shortensAUrlTheSameWayEachTime() {
        // Shortening is expected to be repeatable: the same long URL gives the same short URL, and
        // a different one gives another.
        ShortUrlResponse first = ShortUrlService.toShortUrl(TOKEN, "http://example.com/a?x=1");
        assertEquals(first.getShortUrl(), ShortUrlService.toShortUrl(TOKEN, "http://example.com/a?x=1").getShortUrl());
        assertFalse(first.getShortUrl().equals(ShortUrlService.toShortUrl(TOKEN, "http://example.com/b").getShortUrl()));
    }

    @Test
    public void givesTheJsapiTicket() {
        // The ticket is expected to last 7200 seconds and to stay the same across calls to one
        // stub.
        assertEquals(Long.valueOf(7200), JsapiService.getTicket(TOKEN).getToken().getExpiresIn());
        assertEquals(JsapiService.getTicket(TOKEN).getToken().getTicket(), JsapiService.getTicket(TOKEN).getToken().getTicket());
    }
}
