/*
 * Grid item decoration that gives every tile the same pixel inset on all four sides, worked out
 * once from a dp spacing.
 */
package com.rentalin.uut190418;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given spacing, in dp, between neighbouring tiles: half of it on each side of a tile.
 */
final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    GridSpacingItemDecoration(Context context, float spacingDp) {
        // Converts dp to pixels and halves the result, rounding to whole pixels: 8dp at density 3
        // gives 24px, so 12px per side; 3dp at density 1 gives 1.5, which rounds to 2.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Two neighbours end up twice halfSpacing apart, while the grid's outer edge gets only one
        // half.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
