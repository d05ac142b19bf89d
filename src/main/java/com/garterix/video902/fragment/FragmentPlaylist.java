/*
 * Lists playlists from PLAYLISTS_PATH in a plain vertical list, whatever the configuration says.
 * Tapping a playlist asks the host activity to open that playlist.
 */
package com.garterix.video902.fragment;

import com.garterix.video902.adapter.PlaylistAdapter;
import com.garterix.video902.model.PlaylistModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class FragmentPlaylist extends ToyListFragment<PlaylistModel> {

    @Override
    public YPYRecyclerViewAdapter<PlaylistModel> createAdapter(ArrayList<PlaylistModel> listModels) {
        PlaylistAdapter adapter = new PlaylistAdapter(mContext, listModels);
        // Playlist items only react to taps. No menu or favorite listeners are set.
        adapter.setListener(model -> {
            mContext.goToPlaylistModel(model);
        });
        return adapter;
    }

    @Override
    void setUpUI() {
        //set layout to list
        mContext.setUpRecyclerViewAsListView(mRecyclerView, null);
    }

    @Override
    public Class<PlaylistModel> getClassType() {
        return PlaylistModel.class;
    }

    @Override
    public String getFirebasePath() {
        return PLAYLISTS_PATH;
    }

    @Override
    boolean isRandom() {
        return false;
    }
}
