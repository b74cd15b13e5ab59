/*
 * Binds a list of maps to grid cells, showing each item's HTML title and image. Tapping a cell
 * opens HoroscopeDetailsActivity with that item's title, image link and content as extras. The
 * adapter holds the caller's list rather than a copy, so getItemCount and binding always read the
 * list's current contents.
 */
package com.ralmetec.astrology;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralmetec.astrologyodia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HoroscopeAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Read with the keys "cat_titles", "link" and "content", which must match the keys used by
     * whoever fills the list.
     */
    private ArrayList<HashMap<String, String>> items;

    public HoroscopeAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    public class HoroscopeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public HoroscopeViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.iv_cat_img);
            titleView = (TextView) view.findViewById(R.id.tv_cat_title);
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself.
     */
    public HoroscopeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list, parent, false);
        return new HoroscopeViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns HoroscopeViewHolder.
        bindViewHolder((HoroscopeViewHolder) holder, position);
    }

    public void bindViewHolder(HoroscopeViewHolder holder, final int position) {
        final String title = items.get(position).get("cat_titles");
        final String image = items.get(position).get("link");

        // Html.fromHtml renders entities and tags in the title as styled text.
        holder.titleView.setText(Html.fromHtml(title));

        // A map without a "link" gives null here, which shows a toast instead of loading an image.
        if (image != null) {
            Glide.with(context)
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
                    .into(holder.imageView);
        } else {
            Toast.makeText(context, "No Image", Toast.LENGTH_SHORT).show();
        }

        // The click handler captures the position given at bind time and reads that entry again
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HoroscopeDetailsActivity.class);
                intent.putExtra("title", items.get(position).get("cat_titles"));
                intent.putExtra("images", items.get(position).get("link"));
                intent.putExtra("content", items.get(position).get("content"));
                // NEW_TASK is required because the adapter may hold an application context rather
                // than an Activity, as HomeActivity passes, and starting an activity from a
                // non-Activity context needs this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
