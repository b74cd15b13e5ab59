/*
 * Item decoration that resolves a pixel spacing from either a raw value or a dimension resource
 * and applies it to every cell. Because each cell gets the full spacing on all four sides, with a
 * spacing of 8 px neighbouring cells end up 16 px apart while the outer edges get 8 px.
 */
package com.ralmetec.astrology;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds the same spacing on every side of each grid item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public GridSpacingDecoration(Context context, int spacingRes) {
        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density.
        this(context.getResources().getDimensionPixelSize(spacingRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(spacing, spacing, spacing, spacing);
    }
}
