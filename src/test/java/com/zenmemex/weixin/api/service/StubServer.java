/*
 * Each test gets a new WeixinStub, so what one test records is not seen by the next. The
 * weixin.server property is global to the JVM, so these tests cannot share it while running in
 * parallel.
 */
package com.zenmemex.weixin.api.service;

import org.junit.After;
import org.junit.Before;

import weixinstub.WeixinStub;

/**
 * Starts a fresh stand-in for the WeChat servers for each test and points the library at it.
 */
public abstract class StubServer {

    protected static final String TOKEN = "stub-access-token";

    protected WeixinStub stub;

    @Before
    public void startStub() throws Exception {
        stub = new WeixinStub(0);
        System.setProperty("weixin.server", stub.url());
    }

    @After
    public void stopStub() {
        System.clearProperty("weixin.server");
        stub.stop();
    }
}
