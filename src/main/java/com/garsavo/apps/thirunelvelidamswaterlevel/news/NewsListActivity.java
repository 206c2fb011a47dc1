/*
 * Shows a list of headlines for one category and opens each one in WebviewBrowser. onCreate wires
 * the tap handler, then starts FetchNewsTask with getCategory(), which subclasses override. The
 * task fetches on a worker thread, and on the main thread it either fills the shared newsList
 * field or shows a toast.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.garsavo.apps.thirunelvelidamswaterlevel.WebviewBrowser;
import com.garsavo.apps.thirunelvelidamswaterlevel.network.ApiClient;
import com.garsavo.apps.thirunelvelidamswaterlevel.network.DamService;
import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import java.util.List;

import retrofit2.Response;

/**
 * Headlines of the dams news from the service. Tapping one opens its page in WebviewBrowser.
 */
public class NewsListActivity extends AppCompatActivity {

    /**
     * Set in onCreate before the task starts, so onPostExecute can fill it.
     */
    ListView newsList;

    /**
     * The category of news that this list asks the service for.
     */
    protected String getCategory() {
        return "news";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);

        newsList = (ListView) findViewById(R.id.news_list);
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds NewsItem objects, so the row's item casts back to one.
                NewsItem newsItem = (NewsItem) parent.getItemAtPosition(position);
                Intent i = new Intent(NewsListActivity.this, WebviewBrowser.class);
                i.putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, newsItem.getUrl());
                startActivity(i);
            }
        });

        new FetchNewsTask().execute(getCategory());
    }

    /**
     * Fetches on a worker thread and fills the list on the main thread. Null means the fetch
     * failed.
     */
    private class FetchNewsTask extends AsyncTask<String, Void, List<NewsItem>> {

        @Override
        protected List<NewsItem> doInBackground(String... category) {
            // A DamService is created on each fetch from ApiClient's current Retrofit.
            DamService damService = ApiClient.getInstance().create(DamService.class);
            try {
                Response<List<NewsItem>> response = damService.fetchNews(category[0]).execute();
                // Retrofit gives a null body for a non-success status, such as the test server's
                // 404, so that case also ends in the toast.
                return response.body();
            } catch (Exception e) {
                // Network and parse errors alike end as null, which onPostExecute reports.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<NewsItem> news) {
            if (news == null) {
                Toast.makeText(getApplicationContext(), "Please Check the Internet Connection", Toast.LENGTH_LONG).show();
                return;
            }
            // ArrayAdapter shows each item's toString, which is the headline title.
            newsList.setAdapter(new ArrayAdapter<>(NewsListActivity.this, android.R.layout.simple_list_item_1, news));
        }
    }
}
