/*
 * Lists playlists in a RecyclerView, one row each showing a name and a cover image. The base
 * adapter provides the list, context, inflater and listener. Rows are inflated and bound in
 * onCreateNormalViewHolder, then filled per position in onBindNormalViewHolder. A tap anywhere on
 * a row sends its PlaylistModel to the listener.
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
import com.garterix.video902.model.PlaylistModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.garterix.video902.ypylibs.imageloader.GlideImageLoader;

import java.util.ArrayList;

public class PlaylistAdapter extends YPYRecyclerViewAdapter<PlaylistModel> implements ToyConstants {

    public PlaylistAdapter(Context context, ArrayList<PlaylistModel> pList) {
        super(context, pList);
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlaylistModel model = mListObjects.get(position);
        // The cast is unchecked: every normal holder must be a PlaylistHolder, or binding throws
        // ClassCastException.
        PlaylistHolder playlistHolder = (PlaylistHolder) holder;
        playlistHolder.mTvName.setText(model.getName());
        final String img = model.getImg();
        // The same music icon serves as both the Glide placeholder and the fallback, so a row
        // looks the same while loading and when it has no image.
        if (!TextUtils.isEmpty(img)) {
            GlideImageLoader.displayImage(mContext, playlistHolder.mImgView, img, R.drawable.ic_rect_music_default);
        } else {
            playlistHolder.mImgView.setImageResource(R.drawable.ic_rect_music_default);
        }
        // The whole row root is the click target. A null listener makes the tap do nothing.
        playlistHolder.mLayoutRoot.setOnClickListener(view -> {
            if (listener != null) {
                listener.onViewDetail(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_playlist_list, parent, false);
        return new PlaylistHolder(view);
    }

    /**
     * Holds the row's views. The fields are public so the binding class can assign them.
     */
    public static class PlaylistHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        public TextView mTvName;
        @BindView(R.id.img_view)
        public ImageView mImgView;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        PlaylistHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
