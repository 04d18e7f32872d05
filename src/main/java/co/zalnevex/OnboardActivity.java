/*
 * Runs an onboarding pager built from the string list extra "path_url". The last element of that
 * list is a JSON config, which is split off before the pager is set up. The config key "skip"
 * controls whether the skip text is shown, and "text" sets the label of the next button on the
 * last page. With zero or one entries, the activity records "oboard_status" in the "brand"
 * preferences and finishes at once. Next and skip clicks go to OnboardClickListener, page changes
 * go to OnboardPageListener, and updateControls sets the labels for the current page.
 */
package co.zalnevex;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.checkout3.InsetsScrimDrawable;
import app.checkout3.OnboardClickListener;
import base.BaseActivity;

import id.CircleIndicator.CircleIndicator;
import id.CircleIndicator.OnboardPageListener;
import id.CircleIndicator.OnboardPagerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class OnboardActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public OnboardPagerAdapter pagerAdapter;
    public ViewPager pager;
    public ArrayList pages;

    public Button nextButton;
    public TextView skipText;
    public CircleIndicator indicator;
    public JSONObject config;

    /**
     * Skip stays visible unless the config sets "skip" to false. With three pages, index 2 is the
     * last one and shows the config's "text", or "Mulai Aplikasi" if that key is absent. Indexes 0
     * and 1 show "Lanjut".
     */
    public final void updateControls() {
        if(config.optBoolean("skip", true)){
            skipText.setVisibility(View.VISIBLE);
        } else {
            skipText.setVisibility(View.INVISIBLE);
        }
        if(pager.getCurrentItem() == this.pages.size() - 1){
            nextButton.setText(config.optString("text", "Mulai Aplikasi"));
        } else {
            nextButton.setText("Lanjut");
        }
    }

    @Override
    public final void onBackPressed(){
        // Back behaves like the next button when it has a handler, so leaving goes through that handler.
        if (!nextButton.hasOnClickListeners()) {
            super.onBackPressed();
            return;
        }
        nextButton.performClick();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboard);

        InsetsScrimDrawable.applyInsetsActivity(this);

        indicator = (CircleIndicator) findViewById(R.id.indicator);
        pager = (ViewPager) findViewById(R.id.pager);

        pagerAdapter = new OnboardPagerAdapter();
        pagerAdapter.context = OnboardActivity.this;
        pagerAdapter.inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        skipText = (TextView) findViewById(R.id.skip_button);
        nextButton = (Button) findViewById(R.id.next_button);

        // Without the extra, no click listener is set, so the back button falls through to the
        // default behaviour.
        if (!getIntent().hasExtra("path_url") || getIntent().getExtras().getStringArrayList("path_url") == null) {
            return;
        }

        pages = getIntent().getExtras().getStringArrayList("path_url");
        // A single entry would be only the config, with no pages to show.
        if(pages.size() == 0 || pages.size() == 1){
            getSharedPreferences("brand", Context.MODE_PRIVATE).edit().putBoolean("oboard_status", true).apply();
            finish();
            return;
        }

        try {
            // If the last entry is not valid JSON, it is not removed and stays as a page, and
            // every config option falls back to its default.
            config = new JSONObject((String) pages.get(pages.size() - 1));
            pages.remove(pages.size() - 1);
        } catch (Exception e) {
            config = new JSONObject();
        }
        // The adapter is attached only after the config entry has been removed, so the page count
        // excludes it.
        pager.setAdapter(pagerAdapter);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new OnboardPageListener(this));

        nextButton.setOnClickListener(new OnboardClickListener(this, 0));

        skipText.setOnClickListener(new OnboardClickListener(this, 1));
        // The initial call is needed because the page listener fires only on later changes.
        updateControls();
    }
}
