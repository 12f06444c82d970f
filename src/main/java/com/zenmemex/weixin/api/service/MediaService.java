/*
 * Uploads media for later messages. Files go up as multipart forms that wrap a FileSystemResource
 * under the field "media", while news and video descriptions are posted as object bodies. Every
 * call carries the access token in a URL-encoded query string, uses RestUtil's RestTemplate and
 * reads the reply into MediaResponse. uploadMedia and uploadVideo use the file.api host, and the
 * other two use the api host.
 */
package com.zenmemex.weixin.api.service;

import com.zenmemex.util.RestUtil;
import com.zenmemex.weixin.api.media.NewsMedia;
import com.zenmemex.weixin.api.media.VideoMedia;
import com.zenmemex.weixin.api.response.MediaResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.FileSystemResource;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * 素材管理接口<br/>
 */
public class MediaService {

    private static final Logger logger = LoggerFactory.getLogger(MediaService.class);


    /**
     * 上传多媒体文件
     */
    public static MediaResponse uploadMedia(String token, String type, File file) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);
        // The caller's type goes straight into the query and is not checked here.
        param.put("type", type);

        MultiValueMap<String, Object> request = new LinkedMultiValueMap<>();
        // FileSystemResource makes the form multipart and reads the file from disk when the
        // request is written, so an unreadable file fails at send time, not here.
        request.add("media", new FileSystemResource(file));

        RestTemplate rest = RestUtil.getRestTemplate();
        MediaResponse response = rest.postForObject("https://file.api.weixin.qq.com/cgi-bin/media/upload?" + RestUtil.urlEncode(param, "UTF8"),
                request, MediaResponse.class);

        return response;
    }

    /**
     * 上传图文消息素材
     */
    public static MediaResponse uploadNews(String token, NewsMedia news) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // NewsMedia is the whole body, converted by the template's converters rather than sent as
        // a form.
        MediaResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/media/uploadnews?" + RestUtil.urlEncode(param, "UTF8"),
                news, MediaResponse.class);

        return response;
    }

    /**
     * 上传视频素材
     */
    public static MediaResponse uploadVideo(String token, VideoMedia video) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);

        RestTemplate rest = RestUtil.getRestTemplate();
        // Although this call goes to the file host, it sends the VideoMedia object as the body,
        // not a file.
        MediaResponse response = rest.postForObject("https://file.api.weixin.qq.com/cgi-bin/media/uploadvideo?" + RestUtil.urlEncode(param, "UTF8"),
                video, MediaResponse.class);

        return response;
    }

    /**
     * 上传图文消息内的图片文件
     *
     * @param   file      图片文件
     */
    public static MediaResponse uploadImg(String token, File file) {
        Map<String, String> param = new HashMap<>();
        param.put("access_token", token);
        // The type is fixed to "image" here, unlike uploadMedia, where the caller picks it.
        param.put("type", "image");

        MultiValueMap<String, Object> request = new LinkedMultiValueMap<>();
        request.add("media", new FileSystemResource(file));

        RestTemplate rest = RestUtil.getRestTemplate();
        MediaResponse response = rest.postForObject("https://api.weixin.qq.com/cgi-bin/media/uploadimg?" + RestUtil.urlEncode(param, "UTF8"),
                request, MediaResponse.class);

        return response;
    }
}
