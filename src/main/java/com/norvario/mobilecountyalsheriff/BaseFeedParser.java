/*
 * Holds one parsed feed URL and opens a fresh network stream to it for the parser subclasses. The
 * string constants are element names that subclasses can share. A malformed URL fails at
 * construction, so every later call to getInputStream works on a valid URL object.
 */
package com.norvario.mobilecountyalsheriff;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public abstract class BaseFeedParser implements FeedParser {

    // names of the XML tags
    static final String PUB_DATE = "pubDate";
    static final String DESCRIPTION = "description";
    static final String LINK = "link";
    static final String TITLE = "title";
    static final String ITEM = "item";
    static final String CONTENT= "content";
    static final String ENCLOSURE = "enclosure";
    static final String IMAGE= "image";
    static final String AUTHOR = "author";
    static final String EMAIL = "email";
    static final String PHONE = "phone";
    static final String JOB_TITLE = "jobtitle";
    static final String ADDRESS = "address";
    final URL feedUrl;

    /**
     * MalformedURLException is wrapped in an unchecked RuntimeException, so a bad feed string
     * stops construction instead of leaving feedUrl unset.
     */
    protected BaseFeedParser(String feedUrl){
        try {
            this.feedUrl = new URL(feedUrl);
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new connection is opened on each call. The caller owns the returned stream and must close
     * it. IOException is rethrown unchecked.
     */
    protected InputStream getInputStream() {
        try {
        	URLConnection con = feedUrl.openConnection();
        	// Request headers must be set before getInputStream() connects, because URLConnection
        	// rejects them once it is connected.
        	con.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
        	con.setRequestProperty("Accept", "*/*");
            return con.getInputStream();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
