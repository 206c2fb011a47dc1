/*
 * Fetches dam water-level records from a web service, then shows the newest level, a rise/fall
 * arrow and the last-updated time for three dams, and opens a detail screen for the one the user
 * taps. onCreate binds the views and, when a network is up, starts FetchDamDataTask. The task's
 * background step fills allRecords, and on the UI thread showDamData sorts those records, splits
 * them into one list per dam and fills the texts and arrows. The click handlers turn the chosen
 * dam's lists and records into Gson JSON in shared preferences before starting DamsTabView, and
 * the dataLoaded flag decides whether those clicks do anything. The refresh menu, the news menu
 * and the drawer's home item each cause a fresh fetch.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.garsavo.apps.thirunelvelidamswaterlevel.model.DamResponse;
import com.garsavo.apps.thirunelvelidamswaterlevel.model.WaterLevelRecord;
import com.garsavo.apps.thirunelvelidamswaterlevel.network.ApiClient;
import com.garsavo.apps.thirunelvelidamswaterlevel.network.DamService;
import com.garsavo.apps.thirunelvelidamswaterlevel.news.AgriListActivity;
import com.garsavo.apps.thirunelvelidamswaterlevel.news.NewsListActivity;
import com.garsavo.apps.tirunelvelidamswaterlevel.R;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    private Button servalarButton;
    private Button manimutharButton;
    private Button papanasamButton;
    private Button agriButton;

    TextView servalarLevelText;
    TextView manimutharLevelText;
    TextView papanasamLevelText;

    TextView servalarDateText;
    TextView manimutharDateText;
    TextView papanasamDateText;

    ImageView servalarArrow,manimutharArrow,papanasamArrow;

    /**
     * Preferences store named "btn_click_pref". The dam click handlers write the selected dam's
     * JSON here for the screen they open.
     */
    SharedPreferences buttonPrefs;

    /**
     * Newest record of each dam, which is the last element of its oldest-first list. It is written
     * as "objTab2" when that dam is tapped.
     */
    WaterLevelRecord latestServalarRecord;
    WaterLevelRecord latestManimutharRecord;
    WaterLevelRecord  latestPapanasamRecord;

    /**
     * Second-newest record of each dam. It is compared with the newest to pick the arrow and is
     * written as "preObjTab2".
     */
    WaterLevelRecord previousServalarRecord;
    WaterLevelRecord previousManimutharRecord;
    WaterLevelRecord previousPapanasamRecord;

    /**
     * Newest level of each dam. These keep the double default 0.0 until a load sets them, so the
     * text would read "0.00".
     */
    double servalarLevel;
    double manimutharLevel;
    double papanasamLevel;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    /**
     * Starts true so clicks work after a load. showDamData clears it when there are no records,
     * and the refresh menu sets it again before fetching.
     */
    boolean dataLoaded = true;

    /**
     * Each fetch task's onPreExecute builds a new dialog here. It is dismissed after the result is
     * published and again in onDestroy.
     */
    ProgressDialog progressDialog;

    RelativeLayout servalarClickArea;
    RelativeLayout manimutharClickArea;
    RelativeLayout papanasamClickArea;

    /**
     * "Last updated : " text for each dam, built from the newest record's time in showDamData.
     */
    String servalarLastUpdated;
    String manimutharLastUpdated;
    String papanasamLastUpdated;

    /**
     * sortedRecords holds every record ordered oldest first. The per-dam lists below are filled
     * from it, so each of them is oldest first too.
     */
    List<WaterLevelRecord> sortedRecords;
    List<WaterLevelRecord> servalarRecords;

    List<WaterLevelRecord> papanasamRecords;

    List<WaterLevelRecord> manimutharRecords;

    /**
     * Raw records from the service or the cache. The background task writes this field, and
     * showDamData reads it later on the UI thread in onPostExecute.
     */
    List<WaterLevelRecord> allRecords;

    DamService damService;

    String cachedResponse;
    /**
     * 5 * 60000 ms = 300000 ms, which is five minutes.
     */
    private static final long REFRESH_INTERVAL_MS = 5*60000L;



    /**
     * Reads the JSON kept under "responseFromService" in the "responseJSONData" preferences and
     * parses it with Gson into a record list. The TypeToken supplies the generic list type, which
     * a plain class literal cannot carry. When the key is missing the string is null, Gson returns
     * null, and showDamData then sees no records.
     */
    private void loadCachedResponse(){
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("responseJSONData", Context.MODE_PRIVATE);
        cachedResponse = sharedPref.getString("responseFromService", null);
        Gson gson = new Gson();
        Type type = new TypeToken<List<WaterLevelRecord>>() {}.getType();
        allRecords = gson.fromJson(cachedResponse,type);
        showDamData();
    }

    /**
     * Rebuilds every per-dam list from allRecords and then updates the three level texts, arrows
     * and dates. A failure inside one dam's block leaves the other two dams unaffected, because
     * each block has its own try.
     */
    private void showDamData(){
        // Sorting a copy leaves allRecords in the order it was fetched. No record list counts as
        // an empty one.
        sortedRecords = allRecords == null ? new ArrayList<WaterLevelRecord>() : new ArrayList<>(allRecords);
        // oldest record first, by recorded time
        Collections.sort(sortedRecords, new Comparator<WaterLevelRecord>() {
            Date a,b;
            @Override
            public int compare(WaterLevelRecord aRecord, WaterLevelRecord bRecord) {
                try {
                    String aDamTime = aRecord.getRecordedAt();
                    String bDamTime = bRecord.getRecordedAt();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    a = dateFormat.parse(aDamTime);
                    b = dateFormat.parse(bDamTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return a.compareTo(b);
            }
        });
        servalarRecords = new ArrayList<>();
        manimutharRecords= new ArrayList<>();
        papanasamRecords= new ArrayList<>();
        int servalarCount = 0;
        int manimutharCount = 0;
        int papanasamCount = 0;
        // Each count always equals its list's size, so add(count, record) appends. Because the
        // input is already sorted, every dam list stays oldest first.
        for (int i=0;i< sortedRecords.size() ; i++){
            // Names are matched ignoring case, so "Servalar" and "SERVALAR" both count. Only
            // "manimuthaar" with the double a matches the second dam, and any other name at all
            // goes into the papanasam list.
            if (sortedRecords.get(i).getDamName().equalsIgnoreCase("servalar")){
                servalarRecords.add(servalarCount,sortedRecords.get(i));
                servalarCount++;
                continue;
            }
            if (sortedRecords.get(i).getDamName().equalsIgnoreCase("manimuthaar")){
                manimutharRecords.add(manimutharCount,sortedRecords.get(i));
                manimutharCount++;
                continue;
            }
            papanasamRecords.add(papanasamCount,sortedRecords.get(i));
            papanasamCount++;
        }

        // Texts are updated only when at least one record exists. An empty list goes to the else
        // branch and leaves the previous values on screen.
        if (!sortedRecords.isEmpty()) {

            try {
                if (servalarRecords != null) {
                    latestServalarRecord = servalarRecords.get(servalarRecords.size() - 1);
                    // The level goes through String.valueOf and then parseDouble, so it works
                    // whatever type getLevel returns, as long as its text is a number such as
                    // "120.5".
                    servalarLevel = Double.parseDouble(String.valueOf(latestServalarRecord.getLevel()));
                    String formatedDate = latestServalarRecord.getRecordedAt();

                    // A dam with fewer than two records makes this get throw with index -1. By
                    // then the newest record and level have already been assigned, so the level
                    // text updates but the date and arrow keep their old values, and the catch
                    // shows the toast.
                    previousServalarRecord = servalarRecords.get(servalarRecords.size() - 2);
                    double previousServalarLevel = Double.parseDouble(String.valueOf(previousServalarRecord.getLevel()));

                    // For example, a newest level of 100.5 against 100.2 shows the green up arrow,
                    // 100.2 against 100.5 shows the red down arrow, and equal levels show
                    // no_change.
                    if (servalarLevel > previousServalarLevel) {
                        servalarArrow.setImageResource(R.drawable.arrow_up_green);
                    } else if (servalarLevel < previousServalarLevel) {
                        servalarArrow.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        servalarArrow.setImageResource(R.drawable.no_change);
                    }
                    // The 24-hour stored time is reformatted as day-month-year with a 12-hour
                    // clock and AM/PM, so 14:05:00 appears as 2:05 PM.
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = originalFormat.parse(formatedDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    servalarLastUpdated = "Last updated : " + dateFormat.format(date);


                }
            } catch (Exception exception) {

                // Any failure in this dam's block, whether bad parsing, too few records or an
                // unexpected shape, ends up here and lets the next dam's block still run.
                Toast.makeText(getApplicationContext(), "Wait for few minutes", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();

            }

            try{
                if (manimutharRecords != null) {

                    // Same steps as the servalar block, using the manimuthar list and views.
                    latestManimutharRecord = manimutharRecords.get(manimutharRecords.size() - 1);
                    manimutharLevel = Double.parseDouble(String.valueOf(latestManimutharRecord.getLevel()));
                    String formatedDate = latestManimutharRecord.getRecordedAt();

                    previousManimutharRecord = manimutharRecords.get(manimutharRecords.size() - 2);
                    double previousManimutharLevel = Double.parseDouble(String.valueOf(previousManimutharRecord.getLevel()));

                    if (manimutharLevel > previousManimutharLevel) {
                        manimutharArrow.setImageResource(R.drawable.arrow_up_green);
                    } else if (manimutharLevel < previousManimutharLevel) {
                        manimutharArrow.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        manimutharArrow.setImageResource(R.drawable.no_change);
                    }
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = originalFormat.parse(formatedDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    manimutharLastUpdated = "Last updated : " + dateFormat.format(date);

                }
            }catch (Exception exception){

                Toast.makeText(getApplicationContext(), "Wait for few minutes", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();

            }

            try{

                if (papanasamRecords != null) {
                    // Same steps again for papanasam, whose list also holds every record with an
                    // unmatched dam name.
                    latestPapanasamRecord = papanasamRecords.get(papanasamRecords.size() - 1);
                    papanasamLevel = Double.parseDouble(String.valueOf(latestPapanasamRecord.getLevel()));
                    String formatedDate = latestPapanasamRecord.getRecordedAt();

                    previousPapanasamRecord = papanasamRecords.get(papanasamRecords.size() - 2);
                    double previousPapanasamLevel = Double.parseDouble(String.valueOf(previousPapanasamRecord.getLevel()));

                    if (papanasamLevel > previousPapanasamLevel) {
                        papanasamArrow.setImageResource(R.drawable.arrow_up_green);
                    } else if (papanasamLevel < previousPapanasamLevel) {
                        papanasamArrow.setImageResource(R.drawable.arrow_down_red);
                    } else {
                        papanasamArrow.setImageResource(R.drawable.no_change);
                    }
                    SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = originalFormat.parse(formatedDate);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy h:mm a");
                    papanasamLastUpdated = "Last updated : " + dateFormat.format(date);

                }
            }catch (Exception exception){

                Toast.makeText(getApplicationContext(), "Wait for few minutes", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();

            }

            // Levels are shown with two decimals, so 98.7 becomes "98.70" and 118.456 becomes
            // "118.46". String.format without a locale uses the device's default decimal
            // separator.
            servalarLevelText.setText(String.format("%.2f", servalarLevel));
            manimutharLevelText.setText(String.format("%.2f", manimutharLevel));
            papanasamLevelText.setText(String.format("%.2f", papanasamLevel));
            manimutharDateText.setText(manimutharLastUpdated);
            servalarDateText.setText(servalarLastUpdated);
            papanasamDateText.setText(papanasamLastUpdated);

        }
        else {
            dataLoaded = false ;// no records. this is used to disable the onclick listeners.

        }
    }

    /**
     * The null check covers calls made before any fetch has created a dialog, and isShowing avoids
     * dismissing a dialog a second time.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network, so both null and
     * not-connected count as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager conxMgr = (ConnectivityManager) this.getSystemService(
                CONNECTIVITY_SERVICE);
        NetworkInfo n = conxMgr.getActiveNetworkInfo();
        return n != null && n.isConnected();
    }

    /**
     * Asks for confirmation instead of going back at once. "Yes" finishes the activity, and "No"
     * has no listener, so it only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this,R.style.MyAlertDialogStyle)
                .setTitle("Closing Application")
                .setMessage("Are you sure you want to close this application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finish();

                    }
                })
                .setNegativeButton("No",null)
                .show();
    }

    /**
     * setContentView must run before any findViewById. The toolbar field must be set before
     * setupNavigationDrawer, because the drawer toggle is built from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("session", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        boolean b = preferences.getBoolean("session" ,false);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setupNavigationDrawer();


        MobileAds.initialize(getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        AdView mAdView = (AdView) findViewById(R.id.adViewFirstPage1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // The editor is final because the anonymous click listeners below capture it and reuse it
        // on every tap.
        buttonPrefs = getApplicationContext().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);

        final SharedPreferences.Editor editor = buttonPrefs.edit();


        servalarButton = (Button) findViewById(R.id.btn_servalar);
        manimutharButton = (Button) findViewById(R.id.btn_manimuthar);
        papanasamButton = (Button) findViewById(R.id.btn_papanasam);
        agriButton = (Button) findViewById(R.id.btn_agri);



        servalarLevelText = (TextView)findViewById(R.id.current_feet_main_servalar);
        manimutharLevelText = (TextView)findViewById(R.id.current_feet_main_manimuthar);
        papanasamLevelText = (TextView)findViewById(R.id.current_feet_main_papanasam);
        servalarDateText = (TextView)findViewById(R.id.date_updated_servalar);
        manimutharDateText = (TextView)findViewById(R.id.date_updated_manimuthar);
        papanasamDateText = (TextView)findViewById(R.id.date_updated_papanasam);

        servalarArrow = (ImageView)findViewById(R.id.arrow_servalar);
        manimutharArrow = (ImageView)findViewById(R.id.arrow_manimuthar);
        papanasamArrow = (ImageView)findViewById(R.id.arrow_papanasam);

        servalarClickArea = (RelativeLayout)findViewById(R.id.main_servalar_click);
        manimutharClickArea = (RelativeLayout)findViewById(R.id.main_manimuthar_click);
        papanasamClickArea = (RelativeLayout)findViewById(R.id.main_papanasam_click);

        // The first load happens only when online. Offline, the screen keeps the layout's texts
        // and dataLoaded stays true.
        if(isNetworkAvailable()){
             new FetchDamDataTask().execute();

        }else{
            Toast.makeText(getApplicationContext(),"Please Connect to the Internet",Toast.LENGTH_LONG).show();

        }

        try {

            // An "alert" extra of "news" or "agri" opens that list right away on top of this
            // screen. Without the extra, getStringExtra returns null, the call on it throws, and
            // the empty catch leaves the user on this screen.
            Intent newsIntent = getIntent();
            String news = newsIntent.getStringExtra("alert");

            if (news.equalsIgnoreCase("news")) {
                Intent damNews = new Intent(this, NewsListActivity.class);
                startActivity(damNews);

            }else if(news.equalsIgnoreCase("agri")){
                Intent agriNews = new Intent(this, AgriListActivity.class);
                startActivity(agriNews);
            }
        }catch (Exception e){
            // empty.
        }
        // The tappable area and the servalar button run the same code: write the dam's data to
        // preferences, then open DamsTabView.
        servalarClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataLoaded) {
                    Gson gson = new Gson();
                    String servalarJson = gson.toJson(servalarRecords);
                    String latestServalarJson = gson.toJson(latestServalarRecord);

                    // "dam_name" and the per-dam array key are set per dam. "objTab2" and
                    // "preObjTab2" are shared keys, so they always hold the records of the dam
                    // tapped last.
                    editor.putString("dam_name", "servalar");
                    editor.putString("servalar_array", servalarJson);
                    editor.putString("objTab2", latestServalarJson);
                    editor.putString("preObjTab2", gson.toJson(previousServalarRecord));
                    // commit writes synchronously, so the values are stored before the next
                    // activity starts and reads them.
                    editor.commit();

                    Intent servalarClickIntent = new Intent(getApplicationContext(), DamsTabView.class);
                    startActivity(servalarClickIntent);

                }
            }
        });

        // Identical to the servalar area handler, so a change to one must be made to both.
        servalarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataLoaded) {
                    Gson gson = new Gson();
                    String servalarJson = gson.toJson(servalarRecords);
                    String latestServalarJson = gson.toJson(latestServalarRecord);

                    editor.putString("dam_name", "servalar");
                    editor.putString("servalar_array", servalarJson);
                    editor.putString("objTab2", latestServalarJson);
                    editor.putString("preObjTab2", gson.toJson(previousServalarRecord));
                    editor.commit();

                    Intent servalarClickIntent = new Intent(getApplicationContext(), DamsTabView.class);
                    startActivity(servalarClickIntent);

                }
            }
        });

        // Manimuthar version of the same handler, storing its list under "manimuthar_array" and
        // its name with the double-a spelling used in the data.
        manimutharClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataLoaded) {
                    Gson gson = new Gson();
                    String manimutharJson = gson.toJson(manimutharRecords);
                    String latestmanimutharJson = gson.toJson(latestManimutharRecord);
                    editor.putString("dam_name", "manimuthaar");
                    editor.putString("manimuthar_array", manimutharJson);
                    editor.putString("objTab2", latestmanimutharJson);
                    editor.putString("preObjTab2", gson.toJson(previousManimutharRecord));
                    editor.commit();

                    Intent manimutharClickIntent = new Intent(getApplicationContext(), DamsTabView.class);
                    startActivity(manimutharClickIntent);

                }
            }
        });

        manimutharButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataLoaded) {
                    Gson gson = new Gson();
                    String manimutharJson = gson.toJson(manimutharRecords);
                    String latestmanimutharJson = gson.toJson(latestManimutharRecord);
                    editor.putString("dam_name", "manimuthaar");
                    editor.putString("manimuthar_array", manimutharJson);
                    editor.putString("objTab2", latestmanimutharJson);
                    editor.putString("preObjTab2", gson.toJson(previousManimutharRecord));
                    editor.commit();

                    Intent manimutharClickIntent = new Intent(getApplicationContext(), DamsTabView.class);
                    startActivity(manimutharClickIntent);

                }
            }
        });

        // Papanasam version of the same handler, storing its list under "papanasam_array".
        papanasamClickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dataLoaded) {
                    Gson gson = new Gson();
                    String papanasamJson = gson.toJson(papanasamRecords);
                    String latestPapanasamJson = gson.toJson(latestPapanasamRecord);

                    editor.putString("dam_name", "papanasam");
                    editor.putString("papanasam_array", papanasamJson);
                    editor.putString("objTab2", latestPapanasamJson);
                    editor.putString("preObjTab2", gson.toJson(previousPapanasamRecord));
                    editor.commit();

                    Intent papanasamClickIntent = new Intent(getApplicationContext(), DamsTabView.class);
                    startActivity(papanasamClickIntent);

                }
            }
        });

        papanasamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (dataLoaded) {
                    Gson gson = new Gson();
                    String papanasamJson = gson.toJson(papanasamRecords);
                    String latestPapanasamJson = gson.toJson(latestPapanasamRecord);

                    editor.putString("dam_name", "papanasam");
                    editor.putString("papanasam_array", papanasamJson);
                    editor.putString("objTab2", latestPapanasamJson);
                    editor.putString("preObjTab2", gson.toJson(previousPapanasamRecord));
                    editor.commit();

                    Intent papanasamClickIntent = new Intent(getApplicationContext(), DamsTabView.class);
                    startActivity(papanasamClickIntent);

                }
            }
        });

        // Unlike the dam handlers, this one does not check dataLoaded, so the agri list opens even
        // when no data has loaded.
        agriButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent agriList = new Intent(MainActivity.this,AgriListActivity.class);
                startActivity(agriList);


            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * The dialog is dismissed before super.onDestroy so that a loading dialog still on screen does
     * not outlive its window.
     */
    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The news item opens the news list first, and then the switch below also starts a
        // refresh.
        if (id == R.id.action_damsnews) {
            Intent damNews = new Intent(this,NewsListActivity.class);
            startActivity(damNews);

        }

        // opening the news also refreshes the dam data
        switch(item.getItemId()) {
            case R.id.action_damsnews:
            // action_damsnews has no break, so it falls through into the refresh case.
            case R.id.refresh_action:
                if (isNetworkAvailable()) {
                    // Setting the flag back lets the dam clicks work again after an earlier empty
                    // load; showDamData clears it again if this fetch also returns no records.
                    if (!dataLoaded) {
                        dataLoaded = true; // The user might see the dam data.
                    }
                    new FetchDamDataTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(),"Please Check the Internet Connection",Toast.LENGTH_LONG).show();
                }
        }


        return super.onOptionsItemSelected(item);

    }

    /**
     * Wires the drawer menu items and the toolbar's drawer toggle. It needs the toolbar field to
     * be set already.
     */
    public void setupNavigationDrawer(){
        NavigationView navview = (NavigationView) findViewById(R.id.navigation_view);

        navview.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    // Home finishes this screen and starts a new MainActivity, whose onCreate
                    // fetches the data again.
                    case R.id.home:
                        finish();
                        Intent home = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(home);
                        drawerLayout.closeDrawers();
                        return true;
                    case R.id.share:
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "App link ");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download app in https://play.google.com/store/apps/details?id=com.garsavo.apps.tirunelvelidamswaterlevel");
                        startActivity(Intent.createChooser(sendIntent, "Share via"));
                        return true;

                    case R.id.rate_us:
                        // Opens the store page for this package through a market: URI. With no app
                        // to handle it, startActivity throws ActivityNotFoundException and a toast
                        // is shown instead.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
                        }
                        return true;

                    case R.id.about_garsavo:
                        Intent about = new Intent(getApplicationContext(),AboutGarsavoScrolling.class);
                        startActivity(about);
                        return true;

                    case R.id.disclaimer:
                        Intent disclaimer = new Intent(getApplicationContext(),DisclaimerScrolling.class);
                        startActivity(disclaimer);
                        return true;

                    default:
                        return true;

                }

            }
        });

        // drawerLayout is assigned after the item listener is attached. That is fine, because the
        // listener only runs on a later tap, by which time the field is set.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        // The two overrides only call super. They exist as places for drawer open and close hooks.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this ,drawerLayout,toolbar, R.string.drawer_open,R.string.drawer_close){

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();
    }

    /**
     * Fetches the records off the UI thread and then shows them. onPreExecute runs on the UI
     * thread, doInBackground on a worker, and onPostExecute back on the UI thread.
     */
    private class FetchDamDataTask extends AsyncTask<String, Void, Boolean> {

        protected Boolean fetchInBackground() {
            // Raises only the current worker thread's priority, to favour this fetch.
            Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
            boolean areAllRecordsFetched = false;

            // Builds a DamService from ApiClient's instance each time the task runs.
            damService = ApiClient.getInstance().create(DamService.class);

            Call<DamResponse> fetchDamRecords = damService.fetchDamResponse();

            try {
                // execute blocks this worker thread until the response arrives or an exception is
                // thrown.
                Response<DamResponse> response = fetchDamRecords.execute();
                // Only HTTP 200 counts as success. Any other code, such as 404 or 500, returns
                // false and keeps the old records.
                if(response.code() == 200){
                    DamResponse damResponse =response.body();
                    allRecords = damResponse.getRecords();
                    areAllRecordsFetched = true ;

                }else{
                    areAllRecordsFetched = false ;
                }


            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JsonParseException e){
                return false;
            } catch (Exception e){
                return false;
            }
            return areAllRecordsFetched;
        }

        /**
         * Success repaints from allRecords. The dialog is dismissed whether or not the fetch
         * worked.
         */
        protected void publishResult(Boolean result) {
            if (result) {

                showDamData();
            }
            dismissProgressDialog();
        }


        @Override
        protected Boolean doInBackground(String... params) {

            return fetchInBackground();

        }

        @Override
        protected void onPostExecute(Boolean result) {
            publishResult(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(
                    MainActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }


}
