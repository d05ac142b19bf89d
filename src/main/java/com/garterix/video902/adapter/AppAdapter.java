/*
 * Shows a list of apps in a RecyclerView, one row each with name, icon and an install button. The
 * base adapter supplies the list, context, inflater and listener. onCreateNormalViewHolder
 * inflates a row and binds its views through AppHolder, then onBindNormalViewHolder fills it for
 * one position. A tap on the install button hands that row's AppModel to the listener.
 */
package com.garterix.video902.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterix.video902.R;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.model.AppModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.garterix.video902.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class AppAdapter extends YPYRecyclerViewAdapter<AppModel> implements ToyConstants {
    public static final String TAG = AppAdapter.class.getSimpleName();

    public AppAdapter(Context context, ArrayList<AppModel> pList) {
        super(context, pList);
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final AppModel model = mListObjects.get(position);
        // Holders of any other type are skipped, so only AppHolder rows are filled.
        if (holder instanceof AppHolder) {
            final AppHolder appHolder = (AppHolder) holder;
            appHolder.mTvName.setText(model.getName());
            final String img = model.getImg();
            // A non-empty image address is loaded through Glide with default_bg_app as the
            // placeholder. An empty or null one shows the music default icon instead.
            if (!TextUtils.isEmpty(img)) {
                GlideImageLoader.displayImage(mContext, appHolder.mIconApps, img, R.drawable.default_bg_app);
            } else {
                appHolder.mIconApps.setImageResource(R.drawable.ic_rect_music_default);
            }
            // Only the install button is clickable; the row root is not. The lambda captures this
            // position's model, and a null listener makes the tap a no-op.
            appHolder.mTvInstall.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onViewDetail(model);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_list_app, parent, false);
        return new AppHolder(view);
    }

    /**
     * Holds the row's views. The fields are public and non-private because the binding class
     * assigns them directly.
     */
    public static class AppHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_apps)
        public ImageView mIconApps;
        @BindView(R.id.tv_app_name)
        public TextView mTvName;
        @BindView(R.id.btn_install_now)
        public TextView mTvInstall;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        AppHolder(final View view) {
            super(view);
            // Fills the @BindView fields from the row view; this throws if the item layout lacks
            // any of the ids.
            ButterKnife.bind(this, view);
        }

    }
}
