/*
 * Changes only the category that NewsListActivity asks for; the screen and the tap handling are
 * inherited.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.news;

/**
 * The news list for the agri category.
 */
public class AgriListActivity extends NewsListActivity {

    @Override
    protected String getCategory() {
        return "agri";
    }
}
