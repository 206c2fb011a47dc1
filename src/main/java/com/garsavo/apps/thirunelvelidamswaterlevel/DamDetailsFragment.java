/*
 * Shows the details page for one dam. onCreateView inflates the layout and loads its banner ad.
 * onActivityCreated then reads the dam name saved under "dam_name" in the "btn_click_pref"
 * preferences, binds the views and collapses the three content sections. It fills text and URLs
 * for Servalar, Manimuthar or, for any other name, Papanasam, and attaches the click listeners
 * last. The title rows toggle their sections with slide animations, and the buttons open URLs in
 * WebviewBrowser, read from the per-dam fields at click time.
 */
package com.garsavo.apps.thirunelvelidamswaterlevel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class DamDetailsFragment extends Fragment {

    RelativeLayout aboutLayout, otherDetailsLayout;
    /**
     * Per-dam URLs assigned in onActivityCreated; the link button listeners read them when
     * clicked, not when attached.
     */
    String mapsUrl, weatherUrl, govtUrl, wikiUrl, youtubeUrl;
    TextView aboutTitle, aboutContent, otherDetailsTitle, otherDetailsContent, locationTitle, locationContent;
    ImageButton wikiButton, weatherButton, govtWebButton, bookingButton;

    /**
     * Restarts the slide_down animation on a view: any running animation is cleared first so
     * repeated taps start fresh, and a null animation or view is skipped without error.
     */
    public static void slideDown(Context ctx, View v) {
        Animation a = AnimationUtils.loadAnimation(ctx, com.garsavo.apps.tirunelvelidamswaterlevel.R.anim.slide_down);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * Mirror of slideDown using the slide_up animation, with the same null checks.
     */
    public static void slideUp(Context ctx, View v) {
        Animation a = AnimationUtils.loadAnimation(ctx, com.garsavo.apps.tirunelvelidamswaterlevel.R.anim.slide_up);
        if (a != null) {
            a.reset();
            if (v != null) {
                v.clearAnimation();
                v.startAnimation(a);
            }
        }
    }

    /**
     * Collapses every content section so each dam page opens with only the title rows showing; the
     * click listeners expand them one at a time.
     */
    private void hideDetailViews() {
        aboutContent.setVisibility(View.GONE);
        otherDetailsContent.setVisibility(View.GONE);
        locationContent.setVisibility(View.GONE);
    }

    /**
     * Must run after bindViews, since every listener here is attached to a bound field.
     */
    private void setupClickListeners() {
        aboutTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isShown is true only when the view and all its ancestors are visible. An open
                // section is animated up and then set GONE. A closed one is made VISIBLE before
                // the slide-down starts so the animation has something to draw.
                if (aboutContent.isShown()) {
                    slideUp(getActivity(), aboutContent);
                    aboutContent.setVisibility(View.GONE);
                } else {
                    aboutContent.setVisibility(View.VISIBLE);
                    slideDown(getActivity(), aboutContent);
                }
            }
        });

        otherDetailsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the about section, applied to the other-details content.
                if (otherDetailsContent.isShown()) {
                    slideUp(getActivity(), otherDetailsContent);
                    otherDetailsContent.setVisibility(View.GONE);
                } else {
                    otherDetailsContent.setVisibility(View.VISIBLE);
                    slideDown(getActivity(), otherDetailsContent);
                }
            }
        });

        locationTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle again, applied to the location content.
                if (locationContent.isShown()) {
                    slideUp(getActivity(), locationContent);
                    locationContent.setVisibility(View.GONE);
                } else {
                    locationContent.setVisibility(View.VISIBLE);
                    slideDown(getActivity(), locationContent);
                }
            }
        });

        wikiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL fields are read when the button is clicked, so they hold the values set
                // for the selected dam in onActivityCreated().
                Intent i = new Intent(getActivity(), WebviewBrowser.class);
                i.putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, wikiUrl);
                DamDetailsFragment.this.startActivity(i);
            }
        });

        weatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), WebviewBrowser.class);
                i.putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, weatherUrl);
                DamDetailsFragment.this.startActivity(i);
            }
        });

        govtWebButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), WebviewBrowser.class);
                i.putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, govtUrl);
                DamDetailsFragment.this.startActivity(i);
            }
        });

        bookingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), WebviewBrowser.class);
                // Unlike the other three buttons, this link is fixed and the same for every dam.
                String url = "https://www.booking.com/searchresults.html?region=3475&aid=YOUR_AFFILIATE_ID&no_rooms=1&group_adults=1";
                i.putExtra(WebviewBrowser.EXTRA_WEBSITE_ADDRESS, url);
                DamDetailsFragment.this.startActivity(i);
            }
        });
    }

    /**
     * Looks each view up through the activity's hierarchy rather than the fragment's own root, so
     * it depends on the fragment view already being attached; an id not found gives null here.
     */
    private void bindViews() {
        bookingButton = (ImageButton) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.btn_booking);

        aboutTitle = (TextView) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.title_about_dam);
        aboutContent = (TextView) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.content_about_dam);
        otherDetailsTitle = (TextView) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.title_otherdetails);
        otherDetailsContent = (TextView) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.content_otherdetails);
        locationTitle = (TextView) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.title_location);
        locationContent = (TextView) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.content_location);

        wikiButton = (ImageButton) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.btn_wiki);
        weatherButton = (ImageButton) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.btn_weather);
        govtWebButton = (ImageButton) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.btn_govtweb);
        otherDetailsLayout = (RelativeLayout) getActivity().findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.otherdeatils);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View fragmentLayout = inflater.inflate(com.garsavo.apps.tirunelvelidamswaterlevel.R.layout.fragment_about_tab1, container, false);

        // Initializes the ads SDK with the app id before the banner below sends its first request.
        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

        // The banner is found in the freshly inflated layout, since that view is not yet in the
        // activity's hierarchy at this point.
        AdView mAdView = (AdView) fragmentLayout.findViewById(com.garsavo.apps.tirunelvelidamswaterlevel.R.id.adViewFirstPage2);
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        return fragmentLayout;
    }

    // Fills in the details of the dam stored in the preferences
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A dam name must already be stored under this key before the fragment starts, because the
        // comparisons below call equalsIgnoreCase on the value read here.
        SharedPreferences sharedpreferences = getActivity().getSharedPreferences("btn_click_pref", Context.MODE_PRIVATE);
        String selected_dam = sharedpreferences.getString("dam_name", null);

        // bindViews has to come first: hideDetailViews, the branches below and setupClickListeners
        // all use the fields it fills.
        bindViews();

        hideDetailViews();

        // Matching ignores case, so "SERVALAR" and "Servalar" both take this branch. The second
        // branch needs the exact spelling "manimuthaar". Any other text, such as "papanasam" or an
        // unknown name, falls to the else branch.
        if (selected_dam.equalsIgnoreCase("servalar")) {
            getActivity().setTitle("Servalar Dam");
            aboutContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.about_servalar);
            otherDetailsContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.otherdetails_servalar);
            locationContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.location_servalar);
            youtubeUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.youtube_link_servalar);
            wikiUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.wiki_servalar);
            mapsUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.maps_servalar);
            weatherUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.weather_servalar);
            govtUrl = "http://india-wris.nrsc.gov.in/wrpinfo/index.php?title=Servalar_Dam_D00828";
        } else if (selected_dam.equalsIgnoreCase("manimuthaar")) {
            getActivity().setTitle("Manimuthar Dam");
            aboutContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.about_manimuthar);
            otherDetailsContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.otherdetails_manimuthar);
            locationContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.location_manimuthar);
            youtubeUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.youtube_link_manimuthar);
            wikiUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.wiki_manimuthar);
            mapsUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.maps_manimuthar);
            weatherUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.weather_manimuthar);
            govtUrl = "http://india-wris.nrsc.gov.in/wrpinfo/index.php?title=Manimuthar_Medium_Irrigation_Project_JI02564";
        } else {
            // Any other dam name falls back to Papanasam Dam
            getActivity().setTitle("Papanasam Dam");
            aboutContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.about_papanasam);
            otherDetailsContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.otherdetails_papanasam);
            locationContent.setText(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.location_papanasam);
            youtubeUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.youtube_link_papanasam);
            wikiUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.wiki_papanasam);
            mapsUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.maps_papanasam);
            weatherUrl = getString(com.garsavo.apps.tirunelvelidamswaterlevel.R.string.weather_papanasam);
            govtUrl = "http://www.wrd.tn.gov.in/Dams.htm";
        }

        // Attached only after binding, which gives the listeners non-null views to use.
        setupClickListeners();
    }
}
