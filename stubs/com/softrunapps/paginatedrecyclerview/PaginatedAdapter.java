/*
 * Stand-in for the Paginated-RecyclerView library, which is not served here: a small RecyclerView
 * adapter that holds the items of the pages received so far and asks for the next page when its
 * list is scrolled to the end. A page holds PAGE_SIZE items; a shorter one is the last, and then
 * no more pages are asked for. Page 1 is asked for by the app itself; clear() starts again there.
 */
package com.softrunapps.paginatedrecyclerview;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class PaginatedAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private static final int PAGE_SIZE = 10;

    private final List<T> items = new ArrayList<>();
    private OnPaginationListener onPaginationListener;
    /** Pages received since the start or the last clear(). */
    private int page = 0;
    /** The next page has been asked for and has not arrived yet. */
    private boolean loading = false;
    /** A short page arrived: there are no more pages. */
    private boolean finished = false;
    /** Pages received and clear() calls so far. */
    private int changes = 0;

    public void setOnPaginationListener(OnPaginationListener onPaginationListener) {
        this.onPaginationListener = onPaginationListener;
    }

    /**
     * Appends one page of items.
     */
    public void submitItems(List<T> pageItems) {
        int start = items.size();
        items.addAll(pageItems);
        notifyItemRangeInserted(start, pageItems.size());
        page++;
        changes++;
        loading = false;
        if (onPaginationListener != null)
            onPaginationListener.onCurrentPage(page);
        if (pageItems.size() < PAGE_SIZE) {
            finished = true;
            if (onPaginationListener != null)
                onPaginationListener.onFinish();
        }
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Empties the list; the next submitted items are page 1 again.
     */
    public void clear() {
        items.clear();
        page = 0;
        changes++;
        loading = false;
        finished = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the RecyclerView, lays it out as a vertical list and shows this adapter in it.
     */
    public void setDefaultRecyclerView(Activity activity, int recyclerViewId) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        setRecyclerView(recyclerView);
    }

    /**
     * Shows this adapter in the RecyclerView (as a vertical list when it has no layout manager)
     * and asks for the next page whenever the list's end is in view.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null)
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (!view.canScrollVertically(1)) {
                    // Posted: this may run during a layout pass, when the list must not change. A
                    // page or a clear() that comes before the post runs makes this end a stale one.
                    int seen = changes;
                    view.post(() -> {
                        if (changes == seen)
                            requestNextPage();
                    });
                }
            }
        });
    }

    private void requestNextPage() {
        if (onPaginationListener == null || loading || finished || page == 0)
            return;
        loading = true;
        onPaginationListener.onNextPage(page + 1);
    }

    public interface OnPaginationListener {
        /** A page arrived and is shown. */
        void onCurrentPage(int page);

        /** The list reached its end: the app fetches this page and submits it. */
        void onNextPage(int page);

        /** The last page arrived. */
        void onFinish();
    }
}
