/*
 * A RecyclerView adapter showing ChannelModel items in either a grid or a list layout, chosen by
 * the type passed to the constructor. Each created holder is sized and configured from adapter
 * state. Each bind then fills the holder's image, name and duration from the model and attaches
 * fresh click, menu and like handlers. Favourite toggles, menu taps and item taps are forwarded to
 * listeners the caller may register, and are ignored while a listener is null.
 */
package com.garterix.video902.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterix.video902.R;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.dataMng.ToyTotalDataManager;
import com.garterix.video902.model.ChannelModel;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;
import com.garterix.video902.ypylibs.imageloader.GlideImageLoader;
import com.garterix.video902.ypylibs.view.MaterialIconView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class ToyAdapter extends YPYRecyclerViewAdapter<ChannelModel> implements ToyConstants {
    /**
     * An inner, non-static class, so holder construction reads the adapter's mType, mSizeH and
     * isShowDownload, which the adapter constructor has already set by the time any holder exists.
     */
    public class ChannelHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_view)
        public AppCompatImageView mImgView;
        @BindView(R.id.tv_name)
        public TextView mTvName;
        @BindView(R.id.tv_duration)
        public TextView mTvDuration;
        @BindView(R.id.btn_favourite)
        public LikeButton mBtnFavorite;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;
        @BindView(R.id.btn_menu)
        public MaterialIconView mBtnMenu;
        @BindView(R.id.card_view)
        public CardView mCardView;

        ChannelHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mBtnMenu.setVisibility(isShowDownload ? View.VISIBLE : View.GONE);
            // Only grid items with a positive size are resized, and list items keep their layout
            // height.
            if (mSizeH > 0 && mType == TYPE_UI_GRID) {
                ViewGroup.LayoutParams lp = mLayoutRoot.getLayoutParams();
                // The 1f forces float math before truncation to int, giving a 16:9 height: mSizeH
                // 320 gives 180, and mSizeH 100 gives 56.25, stored as 56.
                lp.height = (int) (9 * mSizeH * 1f / 16);
                mLayoutRoot.setLayoutParams(lp);
                // A TextView must be selected for a marquee ellipsize to scroll.
                mTvName.setSelected(true);
            }
        }
    }

    private int mType;
    /**
     * Width-like size used to derive grid item height; zero or less leaves the inflated height
     * unchanged.
     */
    private int mSizeH;
    private OnMenuListener onMenuListener;
    /**
     * Read once in the constructor, so later changes to the download ad rate do not show or hide
     * menus in this adapter.
     */
    private boolean isShowDownload;

    public ToyAdapter(Context context, ArrayList<ChannelModel> arrChannelModel, int type, int itemSizeH) {
        super(context, arrChannelModel);
        mType = type;
        // The menu button appears only when the download ad rate is above zero.
        isShowDownload = ToyTotalDataManager.getInstance(context).getRateDownloadAds() > 0;
        mSizeH = itemSizeH;
    }

    @Override
    public void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChannelModel channelModel = mListObjects.get(position);
        // The cast holds because onCreateNormalViewHolder only ever returns ChannelHolder
        // instances.
        final ChannelHolder channelHolder = (ChannelHolder) holder;
        channelHolder.mTvName.setText(channelModel.getName());
        String img = channelModel.getImg();
        if (!TextUtils.isEmpty(img)) {
            // The default drawable is passed for the case where loading fails.
            GlideImageLoader.displayImage(mContext, channelHolder.mImgView, img, R.drawable.ic_rect_music_default);
        } else {
            channelHolder.mImgView.setImageResource(R.drawable.ic_rect_music_default);
        }
        // Listeners are reassigned on every bind because holders are recycled, so each closure
        // must capture the model at this position, not an earlier one.
        channelHolder.mBtnMenu.setOnClickListener((View view) -> {
            if (onMenuListener != null) {
                onMenuListener.showMenu(channelHolder.mBtnMenu, channelModel);
            }
        });
        // The liked state is set from the model each bind so a recycled holder does not show the
        // previous item's favourite state. The adapter never updates the model itself and only
        // reports the toggle.
        channelHolder.mBtnFavorite.setLiked(channelModel.isFavorite());
        channelHolder.mBtnFavorite.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                if (onFavoriteListener != null) {
                    onFavoriteListener.onFavorite(channelModel, true);
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                if (onFavoriteListener != null) {
                    onFavoriteListener.onFavorite(channelModel, false);
                }
            }
        });
        // A null or empty duration hides the label so no blank space is left.
        boolean isEmpty = TextUtils.isEmpty(channelModel.getDu());
        channelHolder.mTvDuration.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        channelHolder.mTvDuration.setText(channelModel.getDu());
        channelHolder.mLayoutRoot.setOnClickListener((View view) -> {
            if (listener != null) {
                listener.onViewDetail(channelModel);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than TYPE_UI_GRID, including TYPE_UI_LIST, inflates the list layout.
        View view = mInflater.inflate(mType == TYPE_UI_GRID ? R.layout.item_grid : R.layout.item_list, viewGroup, false);
        return new ChannelHolder(view);
    }

    private OnFavoriteListener onFavoriteListener;

    public interface OnFavoriteListener {
        void onFavorite(ChannelModel channelModel, boolean isFavorite);
    }

    public void setOnFavoriteListener(OnFavoriteListener onFavoriteListener) {
        this.onFavoriteListener = onFavoriteListener;
    }

    public interface OnMenuListener {
        void showMenu(View view, ChannelModel channelModel);
    }

    public void setOnMenuListener(OnMenuListener onMenuListener) {
        this.onMenuListener = onMenuListener;
    }
}
