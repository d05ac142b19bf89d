/*
 * Lists the channels of one playlist. The playlist id comes from the fragment arguments, is
 * written to the saved state, and is passed with KEY_FB_PLL to the database query under
 * CHANNEL_PATH. Each loaded list gets its favorite flags set from the cached favorites before the
 * base class handles it. Item taps, menu clicks and favorite clicks are passed to the host
 * activity.
 */
package com.garterix.video902.fragment;

import android.os.Bundle;

import com.garterix.video902.adapter.ToyAdapter;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.model.ConfigureModel;
import com.garterix.video902.ypylibs.activity.YPYFragmentActivity;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.garterix.video902.ypylibs.firebasedb.IYPYFireBaseCallback;
import com.garterix.video902.ypylibs.firebasedb.YPYFireBaseDatabase;

import java.util.ArrayList;

public class FragmentDetailPlaylist extends ToyListFragment<ChannelModel> {
    private long mPlaylistId;

    @Override
    public YPYRecyclerViewAdapter<ChannelModel> createAdapter(ArrayList<ChannelModel> listModels) {
        ToyAdapter adapter = new ToyAdapter(mContext, listModels, mTypeUI, mSizeH);

        // The lambda captures listModels, so the player receives the whole list along with the
        // tapped item.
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
        // Reuses the first tab's layout setting and falls back to the list layout when no
        // configuration is loaded.
        int ui = configureModel != null ? configureModel.getUiTab1() : TYPE_UI_LIST;
        setUpListView(ui);
    }

    @Override
    public Class<ChannelModel> getClassType() {
        return ChannelModel.class;
    }

    @Override
    void getDataFromFirebase(IYPYFireBaseCallback<ChannelModel> callback) {
        String firebasePath = getFirebasePath();
        Class<ChannelModel> classType = getClassType();
        YPYFireBaseDatabase.findListModels(DATABASE_FIRE_BASE_URL,
                firebasePath, KEY_FB_PLL, mPlaylistId, classType, callback);
    }

    @Override
    public void onExtractData(Bundle bundle) {
        super.onExtractData(bundle);
        if (bundle != null) {
            // getLong returns 0 when the key is missing, so a bundle without an id queries with 0.
            mPlaylistId = bundle.getLong(KEY_PLAYLIST_ID);
            //set screen name
            if (mSavedInstanceState != null && getActivity() != null) {
                ((YPYFragmentActivity) getActivity()).setActionBarTitle(mNameScreen);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onExtractData reads, so the id survives recreation.
        outState.putLong(KEY_PLAYLIST_ID, mPlaylistId);
    }

    @Override
    ArrayList<ChannelModel> doOnNextWithList(ArrayList<ChannelModel> listFireBase) {
        // Favorite flags must be set before the base class receives the list, so the hearts show
        // correctly on first display.
        mContext.mTotalMng.updateFavoriteForList(listFireBase);
        return super.doOnNextWithList(listFireBase);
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
