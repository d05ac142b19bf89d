/*
 * Binds ToyListFragment's four views by id from the inflated layout, failing if a view is missing
 * or has the wrong type. unbind sets them back to null, which is why the fragment null-checks
 * views in late callbacks.
 */
package com.garterix.video902.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garterix.video902.R;
import com.garterix.video902.ypylibs.view.CircularProgressBar;
import com.garterix.video902.ypylibs.view.YPYRecyclerView;

public class ToyListFragment_ViewBinding implements Unbinder {
  private ToyListFragment target;

  public ToyListFragment_ViewBinding(ToyListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", YPYRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
    target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ToyListFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.mTvNoResult = null;
    target.mRefreshLayout = null;
  }
}
