/*
 * Filters channels by a keyword on the client side. The channel list is loaded from CHANNEL_PATH,
 * and doOnNextWithList keeps only names containing the keyword, ignoring case. The keyword comes
 * from the arguments or from startSearch and is kept in saved state. startSearch clears the loaded
 * flag and reloads, so a new query runs the filter again.
 */
package com.garterix.video902.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.garterix.video902.R;
import com.garterix.video902.adapter.ToyAdapter;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.ypylibs.activity.YPYFragmentActivity;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentSearchVideo extends ToyListFragment<ChannelModel> {
    private String keyword;

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listModels) {
        ToyAdapter adapter = new ToyAdapter(mContext, listModels, mTypeUI, mSizeH);
        adapter.setListener(model -> {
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
        // Uses the first tab's layout setting and falls back to the list layout when no
        // configuration is loaded.
        int ui = configureModel != null ? configureModel.getUiTab1() : TYPE_UI_LIST;
        setUpListView(ui);
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            keyword = bundle.getString(KEY_QUERY);
            //set screen name
            if (mSavedInstanceState != null && getActivity() != null) {
                ((YPYFragmentActivity) getActivity()).setActionBarTitle(R.string.title_search);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_QUERY, keyword);
    }

    @Override
    ArrayList<ChannelModel> doOnNextWithList(ArrayList<ChannelModel> listFireBase) {
        // Always returns a new list. A null or empty input, or an empty keyword, gives an empty
        // result rather than every channel.
        ArrayList<ChannelModel> listSearch = new ArrayList<>();
        if (listFireBase != null && listFireBase.size() > 0
                && !TextUtils.isEmpty(keyword)) {
            for (ChannelModel model : listFireBase) {
                // The match is a case-insensitive substring check on the name. For example, the
                // keyword "cat" matches "Funny Cats".
                if (model.getName().toLowerCase().contains(keyword.toLowerCase())) {
                    listSearch.add(model);
                }
            }
        }
        // Favorite flags are set only on the filtered items, since those are the only ones shown.
        mContext.mTotalMng.updateFavoriteForList(listSearch);
        return listSearch;
    }

    public void startSearch(String query) {
        try {
            // An empty query is ignored and leaves the previous results in place. The context
            // check avoids loading before the fragment is attached.
            if (!TextUtils.isEmpty(query) && null != mContext) {
                keyword = query;
                // Clearing the loaded flag lets startLoadData fetch again even after an earlier
                // search completed.
                setLoadedData(false);
                startLoadData();
            }
        } catch (Exception e) {
            e.printStackTrace();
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
