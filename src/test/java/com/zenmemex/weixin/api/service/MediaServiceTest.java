/*
 * Tests MediaService against StubServer: a thumb, a news item using it, a video and an image are
 * uploaded, and each reply is checked against what stub.api.media stored. Wrong types or media ids
 * come back as errcodes.
 */
package com.zenmemex.weixin.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zenmemex.weixin.api.media.ArticleMedia;
import com.zenmemex.weixin.api.media.NewsMedia;
import com.zenmemex.weixin.api.media.VideoMedia;
import com.zenmemex.weixin.api.response.MediaResponse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MediaServiceTest extends StubServer {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file(String name, int size) throws Exception {
        File file = folder.newFile(name);
        // The file holds size zero bytes, so the stored size can be compared with the request.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    private ArticleMedia article(String title, String thumbMediaId) {
        ArticleMedia article = new ArticleMedia();
        article.setTitle(title);
        article.setThumbMediaId(thumbMediaId);
        return article;
    }

    @Test
    public void uploadsFilesNewsAndVideo() throws Exception {
        MediaResponse thumb = MediaService.uploadMedia(TOKEN, "thumb", file("thumb.jpg", 321));
        assertEquals("thumb", thumb.getType());
        assertNotNull(thumb.getCreatedAt());
        // The stored size 321 matches the file, so the whole body arrived.
        assertEquals(321, stub.api.media.get(thumb.getMediaId()).path("size").asInt());

        MediaResponse news = MediaService.uploadNews(TOKEN, new NewsMedia(Arrays.asList(
                article("一", thumb.getMediaId()), article("二", thumb.getMediaId()))));
        assertEquals("news", news.getType());
        // The second stored article is 二, so the article order is kept.
        assertEquals("二", stub.api.media.get(news.getMediaId()).path("articles").get(1).path("title").asText());

        VideoMedia video = new VideoMedia();
        // The clip is uploaded first as video media; uploadVideo then sends its id with a title,
        // and the item stored under the returned id keeps that title.
        video.setMediaId(MediaService.uploadMedia(TOKEN, "video", file("clip.mp4", 1000)).getMediaId());
        video.setTitle("视频");
        MediaResponse massVideo = MediaService.uploadVideo(TOKEN, video);
        assertEquals("视频", stub.api.media.get(massVideo.getMediaId()).path("title").asText());

        // An image upload is read for its url, which starts with http.
        assertTrue(MediaService.uploadImg(TOKEN, file("pic.png", 10)).getUrl().startsWith("http"));
    }

    @Test
    public void refusesAnUnknownTypeOrMedia() throws Exception {
        // The unknown type doc gets 40004.
        assertEquals(Integer.valueOf(40004), MediaService.uploadMedia(TOKEN, "doc", file("a.txt", 1)).getErrCode());
        // A news item whose thumb id was never uploaded gets 40007.
        assertEquals(Integer.valueOf(40007), MediaService.uploadNews(TOKEN,
                new NewsMedia(Arrays.asList(article("x", "missing")))).getErrCode());
        VideoMedia video = new VideoMedia();
        video.setMediaId(MediaService.uploadMedia(TOKEN, "image", file("b.png", 1)).getMediaId());
        // The media id exists but was uploaded as image, and uploadVideo refuses it with 40007 as
        // well.
        assertEquals(Integer.valueOf(40007), MediaService.uploadVideo(TOKEN, video).getErrCode());
    }
}
