/*
 * Home screen that fetches one page of horoscope posts from a WordPress REST endpoint and shows
 * them in a three-column grid, with a navigation drawer offering share and rate actions. onCreate
 * sets up the toolbar, the drawer and the grid, then calls loadHoroscopes. That method shows a
 * blocking progress dialog, parses the JSON array into maps, and only then builds a
 * HoroscopeAdapter over the shared horoscopeList. Taps on grid cells are handled by the adapter,
 * which opens the detail screen.
 */
package com.ralmetec.astrology;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.c.a.h;
import com.ralmetec.astrologyodia.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private HoroscopeAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Each map holds "cat_titles", "content" and "link"; the adapter is given this same list, and
     * successful responses append to it.
     */
    ArrayList<HashMap<String, String>> horoscopeList = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * Appended to the request URL; 1 asks for the first page of up to twelve posts.
     */
    int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.app_name));

        com.c.a.c.a(getApplicationContext()).a(this, h.IMMEDIATELY, "http://updates.example/version/astrology.json");

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // Registering the toggle lets it follow drawer open and close events, and syncState draws
        // the hamburger icon to match the drawer's current state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns, so a full page of twelve posts fills four rows.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 3);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(getApplicationContext(), R.dimen.item_offset);
        recyclerView.addItemDecoration(itemDecoration);

        // The layout manager is in place before any adapter is attached in the response callback.
        recyclerView.setLayoutManager(layoutManager);
        loadHoroscopes();
    }

    /**
     * Starts an asynchronous GET for the current page; the progress dialog stays up until the
     * response or error callback dismisses it.
     */
    private void loadHoroscopes() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading ...");
        // Only outside touches are blocked; the dialog still closes if it is cancelled by other
        // means.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // The query asks for embedded related data, oldest first, twelve per page, at pageNumber.
        StringRequest jsonArrayRequest = new StringRequest
                ("http://sambad.in/wp-json/wp/v2/horoscope?_embed&order_by=date&order=asc&per_page=12&page=" + pageNumber,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                try {
                                    // A body that is not a JSON array throws JSONException, which
                                    // is caught below so that the dialog still closes.
                                    JSONArray jsonArray = new JSONArray(response);
                                    // An empty array attaches no adapter, so the grid stays empty
                                    // while the dialog is still dismissed.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HashMap<String, String> stringStringHashMap = new HashMap<>();
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            // getJSONObject throws if "title" or "content" is
                                            // missing, which stops the loop, while optString
                                            // returns an empty string if "rendered" is absent.
                                            // After such a throw the items added so far stay in
                                            // the list, but no adapter is set.
                                            final String title = jsonObject.getJSONObject("title").optString("rendered");
                                            final String content = jsonObject.getJSONObject("content").optString("rendered");
                                            // The sign image is chosen by the item's position in the response
                                            if (i == 11) {
                                                // Indices 0 to 11 each map to a fixed image,
                                                // counting down from 11. An item at index 12 or
                                                // beyond would get no "link" key, which the adapter
                                                // reports with a "No Image" toast.
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/mesha-2-300x300.png");
                                            } else if (i == 10) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/brusha-300x300.png");
                                            } else if (i == 9) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/mithuna-300x300.png");
                                            } else if (i == 8) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/karkata-300x210.png");
                                            } else if (i == 7) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/singha-1-300x300.png");
                                            } else if (i == 6) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/kanya-1-300x300.png");
                                            } else if (i == 5) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/tula-1-300x300.png");
                                            } else if (i == 4) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/bicha-300x300.png");
                                            } else if (i == 3) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/dhanu-1-300x210.png");
                                            } else if (i == 2) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/makara-300x300.png");
                                            } else if (i == 1) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/kumbha-1-300x300.png");
                                            } else if (i == 0) {
                                                stringStringHashMap.put("link", "http://sambad.in/wp-content/uploads/2017/09/mina-300x300.png");
                                            }
                                            stringStringHashMap.put("cat_titles", title);
                                            stringStringHashMap.put("content", content);
                                            horoscopeList.add(stringStringHashMap);
                                        }
                                        // A new adapter is built over the whole list after every
                                        // successful parse, replacing any earlier one.
                                        adapter = new HoroscopeAdapter(getApplicationContext(), horoscopeList);
                                        recyclerView.setAdapter(adapter);
                                    }
                                    // The dialog is dismissed on both the success path and the
                                    // parse-failure path.
                                    progressDialog.dismiss();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the list is cleared and the same request is
                        // issued again. That shows a new progress dialog, and this repeats for as
                        // long as errors keep arriving.
                        progressDialog.dismiss();
                        horoscopeList.clear();
                        loadHoroscopes();
                    }
                });
        // A fresh request queue is created for every load.
        Volley.newRequestQueue(getApplicationContext()).add(jsonArrayRequest);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.ralmetec.astrologyodia");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        } else if (id == R.id.nav_send) {
            Context context = getApplicationContext();
            final String appPackageName = context.getPackageName();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                startActivity(intent);
            } catch (ActivityNotFoundException anfe) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(i);
            }
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
}
