/*
 * Scroll listener for a RecyclerView laid out by a LinearLayoutManager; it asks the subclass to
 * load the next page once the end of the list is on screen, and the subclass supplies loadMore and
 * the isLoading and isLastPage guards.
 */
package com.zalmevex.agilelab.bossdth.network;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    public abstract void loadMore();

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = this.layoutManager.getChildCount();
        int totalItemCount = this.layoutManager.getItemCount();
        int firstVisibleItemPosition = this.layoutManager.findFirstVisibleItemPosition();

        // Example: with 20 items, first visible position 12 and 8 children laid out, 12+8=20 is at
        // least 20, so loadMore fires unless loading or on the last page. Lists under 10 items
        // never trigger it, and position -1 from an empty layout is excluded; isLoading must turn
        // true to stop repeats on later scroll events.
        if (!isLastPage() && !isLoading() && visibleItemCount + firstVisibleItemPosition >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= 10) {
            this.loadMore();
        }
    }
}
