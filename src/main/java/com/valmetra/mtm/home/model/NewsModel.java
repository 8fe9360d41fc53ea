package com.valmetra.mtm.home.model;

/**
 * One item of the health news feed: title, description and the article link.
 */
public class NewsModel {

    private String newsTitle;
    private String description;
    private String link;

    public NewsModel(String newsTitle, String description, String link) {
        this.newsTitle = newsTitle;
        this.description = description;
        this.link = link;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getDescription() {
        return description;
    }

    public String getLink() {
        return link;
    }
}
