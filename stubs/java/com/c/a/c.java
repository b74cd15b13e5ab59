package com.c.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Stand-in for the update checker: a small working replacement. It fetches a JSON version file that maps package
 * names to their newest versionName, and when this app's installed version is older it offers the store page.
 */
public class c {

    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    public void a(final Activity activity, h mode, String url) {
        final String packageName = context.getPackageName();
        Volley.newRequestQueue(context).add(new JsonObjectRequest(Request.Method.GET, url, null, response -> {
            String newest = response.optString(packageName, null);
            if (newest == null || activity.isFinishing() || compare(installedVersion(), newest) >= 0) return;
            new AlertDialog.Builder(activity)
                    .setTitle("Update available")
                    .setMessage("Version " + newest + " is available.")
                    .setPositiveButton("Update", (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))))
                    .setNegativeButton("Later", null)
                    .show();
        }, null));
    }

    private String installedVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "0";
        }
    }

    /** Compares dotted versions part by part, as numbers (only the digits of each part count). */
    static int compare(String left, String right) {
        String[] l = left.split("\\."), r = right.split("\\.");
        for (int i = 0; i < Math.max(l.length, r.length); i++) {
            int diff = part(l, i) - part(r, i);
            if (diff != 0) return diff;
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        return i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D", "")) : 0;
    }
}
