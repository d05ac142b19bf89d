/*
 * Lists channels from CHANNEL_PATH in the first tab's configured layout. Favorite flags are set
 * from the cached favorites before the base class handles each loaded list. Taps, menu clicks and
 * favorite clicks go to the host activity.
 */
package com.garterix.video902.fragment;

import com.garterix.video902.adapter.ToyAdapter;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentTopVideo extends ToyListFragment<ChannelModel> {

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listModels) {
        ToyAdapter adapter = new ToyAdapter(mContext, listModels, mTypeUI, mSizeH);

        adapter.setOnMenuListener((view, model) -> {
            mContext.showPopUpMenu(view, model);
        });

        adapter.setListener(model -> {
            // Captures the full shown list so the player gets every item, not just the tapped one.
            mContext.startOpenListVideo(listModels, model);
        });

        adapter.setOnFavoriteListener((model, isFavorite) -> {
            mContext.updateFavorite(model, isFavorite);
        });
        return adapter;
    }

    @Override
    void setUpUI() {
        ConfigureModel configureModel = mContext.mTotalMng.getConfigureModel();
        int ui = configureModel != null ? configureModel.getUiTab1() : TYPE_UI_LIST;
        // Falls back to the list layout when no configuration is loaded.
        setUpListView(ui);
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    ArrayList<ChannelModel> doOnNextWithList(ArrayList<ChannelModel> listFireBase) {
        // Flags are updated in place on the loaded models before the base class receives them.
        mContext.mTotalMng.updateFavoriteForList(listFireBase);
        return super.doOnNextWithList(listFireBase);
    }

    @Override
    public String getFirebasePath() {
        return CHANNEL_PATH;
    }
}
