/*
 * Creates WeChat parameter QR codes for an integer scene id, and builds the address of the page
 * that shows a code from its ticket.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.response.QrcodeResponse;

import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class QrcodeService {

    private static final Logger logger = LoggerFactory.getLogger(QrcodeService.class);

    public static QrcodeResponse createQrcode(String token, Long expireSeconds, Integer sceneId) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("access_token", token);

        HashMap<String, Object> request = new HashMap<String, Object>();
        // A null or zero lifetime asks for QR_LIMIT_SCENE with no expire_seconds key; any other
        // value, negatives included, asks for QR_SCENE. For example, expireSeconds 600 and sceneId
        // 7 give action_name QR_SCENE, expire_seconds 600 and action_info.scene.scene_id 7. The
        // null test comes first, so unboxing in the zero test cannot throw.
        if (expireSeconds == null || expireSeconds == 0) {
            request.put("action_name", "QR_LIMIT_SCENE");
        }else{
            request.put("action_name", "QR_SCENE");
            request.put("expire_seconds", expireSeconds);
        }

        HashMap<String, Object> scene = new HashMap<String, Object>();
        scene.put("scene_id", sceneId);

        HashMap<String, Object> actionInfo = new HashMap<String, Object>();
        actionInfo.put("scene", scene);
        request.put("action_info", actionInfo);

        RestTemplate rest = RestUtil.getRestTemplate();
        QrcodeResponse resp = rest.postForObject("https://api.weixin.qq.com/cgi-bin/qrcode/create?" + RestUtil.urlEncode(param, "UTF8"), request, QrcodeResponse.class);

        return resp;
    }

    public static String getQrcodeUrl(String ticket) {
        // The ticket is passed through RestUtil.urlEncode before it is appended; this address
        // needs no access token.
        return "https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=" + RestUtil.urlEncode(ticket);
    }
}
