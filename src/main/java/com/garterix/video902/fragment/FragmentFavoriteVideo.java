/*
 * Shows the favorite channels using the third tab's configured layout. Item taps, menu clicks and
 * favorite clicks go to the host activity. notifyData starts a full reload when no adapter has
 * been built yet.
 */
package com.garterix.video902.fragment;

import com.garterix.video902.adapter.ToyAdapter;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.garterix.video902.ypylibs.utils.YPYLog;

import java.util.ArrayList;

public class FragmentFavoriteVideo extends ToyListFragment<ChannelModel> {

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listModels) {
        ToyAdapter adapter = new ToyAdapter(mContext, listModels, mTypeUI, mSizeH);
        adapter.setListener(model -> {
            // Passes the whole shown list, so playback can continue through the other favorites.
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
        // Falls back to the list layout when no configuration is loaded.
        int ui = configureModel != null ? configureModel.getUiTab3() : TYPE_UI_LIST;
        setUpListView(ui);
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    public void notifyData() {
        super.notifyData();
        YPYLog.e("DCM", "========>notifyData in Favorite");
        // A null adapter means the list was never built, so a redraw alone would show nothing.
        // onRefreshData is started instead.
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
