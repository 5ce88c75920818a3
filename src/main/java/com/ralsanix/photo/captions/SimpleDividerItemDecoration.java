/*
 * Draws the divider drawable over the list, under each visible child, spanning the RecyclerView's
 * width inside its left and right padding. Each line starts at the child's bottom plus its bottom
 * margin and is as tall as the drawable's intrinsic height.
 */
package com.ralsanix.photo.captions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
        mDivider = context.getResources().getDrawable(R.drawable.divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Only children currently laid out are visited, so off-screen rows get no divider until
        // they appear.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // With a child bottom of 300 and a bottom margin of 8, a 2-pixel divider spans 308 to
            // 310.
            int top = child.getBottom() + params.bottomMargin;// extra margin
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
