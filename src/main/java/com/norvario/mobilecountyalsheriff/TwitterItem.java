package com.norvario.mobilecountyalsheriff;

import java.io.Serializable;

/**
 * One tweet as the Twitter screen shows it. Serializable because TwitterActivity caches the list
 * with ObjectOutputStream.
 */
public class TwitterItem implements Serializable {

    private String tweetId;
    private String author;
    private String text;
    private String date;

    public TwitterItem(String tweetId, String author, String text, String date) {
        this.tweetId = tweetId;
        this.author = author;
        this.text = text;
        this.date = date;
    }

    public String getTweetId() {
        return tweetId;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
