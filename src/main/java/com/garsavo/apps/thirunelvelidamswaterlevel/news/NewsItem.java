/*
 * Gson fills title and url by their field names; the list shows toString, and a tap opens getUrl.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.news;

/**
 * One headline of the service's news, with the address of its page.
 */
public class NewsItem {

    private String title;
    private String url;

    public String getUrl() {
        return url;
    }

    /**
     * The list shows each item by this text.
     */
    @Override
    public String toString() {
        return title;
    }
}
