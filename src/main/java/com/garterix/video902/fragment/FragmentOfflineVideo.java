/*
 * Shows channels using the fourth tab's configured layout and passes taps, menu clicks and
 * favorite clicks to the host activity. When notified before any adapter exists, it reloads
 * instead of only redrawing.
 */
package com.garterix.video902.fragment;

import com.garterix.video902.adapter.ToyAdapter;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentOfflineVideo extends ToyListFragment<ChannelModel> {

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listModels) {
        ToyAdapter adapter = new ToyAdapter(mContext, listModels, mTypeUI, mSizeH);
        adapter.setListener(model -> {
            // Opens the player with the full shown list and the tapped item.
            mContext.startOpenListVideo(listModels, model);
        });

        adapter.setOnMenuListener((view, model) -> {
            mContext.showPopUpMenu(view, model);
        });

        adapter.setOnFavoriteListener((model, isFavorite) -> {
            mContext.updateFavorite(model, isFavorite);
        });
        return adapter;
    }

    @Override
    void setUpUI() {
        ConfigureModel configureModel = mContext.mTotalMng.getConfigureModel();
        // Uses the fourth tab's layout setting and falls back to the list layout when no
        // configuration is loaded.
        int ui = configureModel != null ? configureModel.getUiTab4() : TYPE_UI_LIST;
        setUpListView(ui);
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    public void notifyData() {
        super.notifyData();
        // With no adapter yet, nothing is shown to redraw, so a full refresh is started.
        if (mAdapter == null) {
            onRefreshData();
        }
    }

    @Override
    public String getFirebasePath() {
        return CHANNEL_PATH;
    }

    @Override
    boolean isRandom() {
        return false;
    }
}
