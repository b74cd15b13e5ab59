/*
 * Shows a single post: the title and cover image come from the launching intent, and the body is
 * fetched from the server by post id and rendered as HTML in a WebView. onCreate reads the extras
 * into fields, binds the views, and only then calls loadPostDetail, whose asynchronous callback
 * writes into contentView. Pressing back does not leave straight away. It opens a confirmation
 * dialog that also holds a rectangle banner ad, and the activity finishes only when the OK button
 * is tapped.
 */
package com.ralmetec.astrology;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.ralmetec.astrologyodia.R;

import org.json.JSONObject;

public class ActivityDetail extends AppCompatActivity {

    /**
     * Filled from intent extras in onCreate; postId must be set before loadPostDetail runs because
     * it is the only value sent in the request body.
     */
    String postId, title, metaValue;
    TextView headerView;
    WebView contentView;
    ImageView coverImageView;

    /**
     * Posts a JSON body of the form {"postId": id} and, on success, loads the response's
     * "postContent" string into the WebView as HTML. A response without that key throws inside the
     * callback, so the page simply stays blank; a network or HTTP failure shows a short toast
     * instead. A new request queue is created on every call.
     */
    private void loadPostDetail() {
        try {
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            final JSONObject jsonBody = new JSONObject();
            // JSONObject.put declares JSONException, which is why building the request sits inside
            // the outer try.
            jsonBody.put("postId", postId);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://m.newsportal.example:11002/postDetails", jsonBody,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                String postContent = response.getString("postContent");
                                contentView.loadData(postContent, "text/html", null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(ActivityDetail.this, "Unable to load the post", Toast.LENGTH_SHORT).show();
                        }
                    }
            );
            // The request runs asynchronously, so this method returns before any content is shown.
            requestQueue.add(jsonObjectRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Overrides the default back behaviour; the activity stays open unless OK is tapped, and
        // Cancel only closes the dialog.
        final Dialog dialog = new Dialog(ActivityDetail.this);
        dialog.setContentView(R.layout.inner_custom);
        dialog.setTitle("Do you want to go back ?");
        Button dialogButtonOK = (Button) dialog.findViewById(R.id.dialogButtonOK);
        Button dialogButtoncancle = (Button) dialog.findViewById(R.id.dialogButtoncancle);
        // The dialog layout must contain this container, since the ad view is added to it straight
        // away.
        LinearLayout nativeAdContainer = (LinearLayout) dialog.findViewById(R.id.banner_full);
        // A 250-high rectangle banner is created per back press and loaded immediately, so each
        // dialog requests its own ad.
        final AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
        nativeAdContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                adView.loadAd();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();

        dialogButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish() so its window is gone before the
                // activity closes.
                dialog.dismiss();
                finish();
            }
        });
        dialogButtoncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        // Shows the up arrow, whose press is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        postId = getIntent().getStringExtra("postId");
        title = getIntent().getStringExtra("title");
        metaValue = getIntent().getStringExtra("metaValue");

        headerView = (TextView) findViewById(R.id.header);
        contentView = (WebView) findViewById(R.id.content);
        coverImageView = (ImageView) findViewById(R.id.coverpic);

        // Both listener methods return false, which leaves Glide's normal handling in place: the
        // loaded image is set into coverImageView, and failures get the default error handling.
        Glide.with(getApplicationContext())
                .load(metaValue)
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
                .into(coverImageView);

        // Html.fromHtml turns entities and tags in the title into styled text rather than showing
        // them raw.
        headerView.setText(Html.fromHtml(title));

        // Called last so that contentView is already bound when the response callback uses it.
        loadPostDetail();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes directly and so bypasses the confirmation dialog that
        // onBackPressed shows.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

}
