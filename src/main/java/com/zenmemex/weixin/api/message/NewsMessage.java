/*
 * Builds a news reply whose article list lives inside a News object, while JAXB writes the count
 * and the items directly under the "xml" root. Every constructor and setNews substitute a fresh
 * News for null, so the News field is never null. That lets getArticleCount and getArticles
 * dereference it without a check. Jackson sees only the "news" property, and the XML-only getters
 * are ignored for JSON.
 */
package com.zenmemex.weixin.api.message;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.zenmemex.weixin.api.model.Article;
import com.zenmemex.weixin.api.model.News;

import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "xml")
public class NewsMessage extends Message {

    private News news;

    public NewsMessage() {
        setMsgType("news");
        this.news = new News();
    }

    public NewsMessage(WxMessage wxRequest) {
        super(wxRequest);
        setMsgType("news");
        this.news = new News();
    }

    public NewsMessage(WxMessage wxRequest, News news) {
        this(wxRequest);
        // A null News keeps the empty News created by the delegated constructor.
        this.news = news == null ? this.news : news;
    }

    public NewsMessage(WxMessage wxRequest, List<Article> articles) {
        this(wxRequest);
        this.news.setArticles(articles);
    }

    public NewsMessage(News news) {
        setMsgType("news");
        this.news = news == null ? new News() : news;
    }

    public NewsMessage(List<Article> articles) {
        setMsgType("news");
        this.news = new News();
        this.news.setArticles(articles);
    }

    /**
     * Hidden from XML because ArticleCount and Articles below expose its contents in the flat
     * layout.
     */
    @XmlTransient
    @JsonProperty("news")
    public News getNews() {
        return this.news;
    }

    public void setNews(News news) {
        this.news = (news == null ? new News() : news);
    }

    @XmlElement(name = "ArticleCount")
    @JsonIgnore
    public Integer getArticleCount() {
        // With no list set the count is 0; with three articles it is 3.
        if (this.news.getArticles() != null) {
            return news.getArticles().size();
        } else {
            return 0;
        }
    }
    
    /**
     * Each Article becomes an "item" element inside an "Articles" wrapper element.
     */
    @XmlElementWrapper(name = "Articles")
    @XmlElements({
        @XmlElement(name = "item", type = Article.class)
    })
    @JsonIgnore
    public List<Article> getArticles() {
        return this.news.getArticles();
    }

    /**
     * Writes through to the held News, so a later setNews call discards these articles.
     */
    public void setArticles(List<Article> articles) {
        this.news.setArticles(articles);
    }

}
