/*
 * Shows one horoscope: the title goes in the toolbar, the image is loaded with Glide, and the HTML
 * content is rendered as styled text. All three come from intent extras set by HoroscopeAdapter.
 * After the views are set up, an interstitial ad is created, configured from a string resource and
 * loaded, and its listener callback calls showInterstitialAd.
 */
package com.ralmetec.astrology;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ralmetec.astrologyodia.R;

public class HoroscopeDetailsActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before any listener can call showInterstitialAd.
     */
    InterstitialAd interstitialAd;
    private Toolbar toolbar;

    /**
     * Reached only through the ad listener registered in onCreate, so interstitialAd is always
     * assigned by the time it runs.
     */
    private void showInterstitialAd() {
        if (interstitialAd.a()) {
            interstitialAd.b();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_details);

        Intent intent = getIntent();
        // These keys ("title", "images", "content") must match the extras that HoroscopeAdapter
        // puts on the intent.
        String title = intent.getStringExtra("title");
        String image = intent.getStringExtra("images");
        String content = intent.getStringExtra("content");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        ImageView imageView = (ImageView) findViewById(R.id.image);
        TextView textView = (TextView) findViewById(R.id.detail);

        // Both listener methods return false, so Glide sets the loaded image and applies its
        // default failure handling.
        Glide.with(getApplicationContext())
                .load(image)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
        // The post's HTML is converted to styled text for a plain TextView.
        textView.setText(Html.fromHtml(content));

        // Routes the toolbar navigation icon through onBackPressed, so it behaves the same as the
        // system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from the add_intential2 string resource.
        interstitialAd.setAdUnitId(getString(R.string.add_intential2));
        AdRequest adRequest = new AdRequest.Builder()
                .a();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void a() {
                showInterstitialAd();
            }
        });
    }
}
