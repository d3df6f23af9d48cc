/*
 * Grid layout manager that, once attached to a RecyclerView, can raise its span count so columns
 * come close to a reference column width. Attaching stores a weak reference to the view and
 * recomputes the count. If the view has no width yet, a one-shot global layout listener recomputes
 * it after layout. The spanCount field mirrors each value passed to setSpanCount and is where
 * every search starts.
 */
package com.mivorio.dev703525.app799416;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;
    /**
     * Weak so the manager does not keep a detached view alive; cleared on detach, which makes
     * computeSpanCount return its argument unchanged.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView rv) {
            recyclerView = rv;
        }

        /**
         * Removes itself first so it runs only once, calling whichever removal method the running
         * API level provides.
         */
        public final void onGlobalLayout() {
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            GridLayoutManager gridLayoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            gridLayoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }

    protected final int computeSpanCount(int spanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();

        if(recyclerView == null)
            return spanCount;

        if(recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            return spanCount;
        }

        Context context = recyclerView.getContext();

        if(ScreenUtils.useFixedColumnWidth(context)) {
            int width = recyclerView.getWidth();
            // Reference column width for the current count; for example, a reference width of 720
            // and 2 spans give 360.
            int columnWidth = ScreenUtils.getReferenceWidth(context) / spanCount;
            int minWidthDifference = Integer.MAX_VALUE;
            int previousWidthDifference = minWidthDifference;
            int selectedSpanCount = spanCount;

            // Pick the span count whose column width comes closest to the reference column width.
            for(int i = 0; i < 9; ++i) {
                // Tries at most nine counts from spanCount upward and stops once the difference
                // starts growing: for a 1080 px view and 360 px columns, 2 spans differ by 180, 3
                // by 0 and 4 by 90, so the loop breaks and 3 is chosen.
                int newSpanCount = spanCount + i;
                int newWidthDifference = Math.abs(width / newSpanCount - columnWidth);

                if(newWidthDifference < minWidthDifference) {
                    minWidthDifference = newWidthDifference;
                    selectedSpanCount = newSpanCount;
                }
                else if(newWidthDifference > previousWidthDifference)
                    break;

                previousWidthDifference = newWidthDifference;
            }

            return selectedSpanCount;
        }

        return spanCount;
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        recyclerViewRef = new WeakReference<>(recyclerView);
        // The search only goes upward from the current count, so a count chosen earlier becomes
        // the lowest possible result on later attachments.
        setSpanCount(computeSpanCount(spanCount));
    }

    public void onDetachedFromWindow(RecyclerView recyclerView, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(recyclerView, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }
}
