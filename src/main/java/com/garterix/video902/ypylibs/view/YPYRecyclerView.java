package com.garterix.video902.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that keeps the paging state of the list it shows: the current page and whether
 * more pages may be loaded.
 */
public class YPYRecyclerView extends RecyclerView {

    private int mCurrentPage;
    private boolean isAllowLoadMore;

    public YPYRecyclerView(Context context) {
        super(context);
    }

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts the paging over from the first page.
     */
    public void onResetData(boolean isAllowLoadMore) {
        this.isAllowLoadMore = isAllowLoadMore;
        mCurrentPage = 0;
    }

    public void setCurrentPage(int currentPage) {
        mCurrentPage = currentPage;
    }
}
