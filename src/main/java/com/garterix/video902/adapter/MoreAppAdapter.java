/*
 * Pages a list of apps in a ViewPager, with one inflated page per AppModel. Each page shows an
 * animated GIF, a still image or a default picture, chosen from the model's image fields. Both the
 * picture and the install button pass the model to an optional OnItemClickListener. Because
 * getItemPosition reports every page as gone, notifyDataSetChanged makes the pager rebuild all its
 * pages instead of keeping old ones.
 */
package com.garterix.video902.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.garterix.video902.R;
import com.garterix.video902.model.AppModel;
import com.garterix.video902.ypylibs.imageloader.GlideImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class MoreAppAdapter extends PagerAdapter {

    private final ArrayList<AppModel> listApps;
    private final LayoutInflater mLayoutInflater;
    private final Activity mContext;

    private OnItemClickListener onItemClickListener;

    public MoreAppAdapter(final Activity pContext, final ArrayList<AppModel> listApps) {
        this.listApps = listApps;
        this.mContext = pContext;
        mLayoutInflater = LayoutInflater.from(pContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a position in a
        // null list.
        return (null != listApps ? listApps.size() : 0);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View view = mLayoutInflater.inflate(R.layout.item_pager_more_app, container, false);
        container.addView(view);
        final AppModel model = listApps.get(position);
        final ImageView imgApps = view.findViewById(R.id.img_apps);
        final String imgAnimUrl = model.getImgAnimUrl();
        // Remote GIFs are loaded directly without disk caching
        if (!TextUtils.isEmpty(imgAnimUrl) && imgAnimUrl.startsWith("http") && imgAnimUrl.endsWith(".gif")) {
            Glide.with(mContext)
                    .load(imgAnimUrl)
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                    .transition(DrawableTransitionOptions.withCrossFade(200))
                    .into(imgApps);
        } else {
            final String img = model.getImg();
            // With no still image either, the page shows default_bg_app, the same picture used as
            // the loading placeholder.
            if (!TextUtils.isEmpty(img)) {
                GlideImageLoader.displayImage(mContext, imgApps, img, R.drawable.default_bg_app);
            } else {
                imgApps.setImageResource(R.drawable.default_bg_app);
            }
        }
        // The install button and the image both open the same detail callback. The listener is
        // read at click time, so a listener set after the page was built still receives the taps.
        view.findViewById(R.id.btn_install_now).setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onViewDetail(model);
            }
        });
        imgApps.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onViewDetail(model);
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(@NonNull final ViewGroup container, final int position, @NonNull final Object object) {
        // Any failure while removing the view is printed and swallowed, so the pager keeps
        // running.
        try {
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull final Object object) {
        // POSITION_NONE tells ViewPager that no existing page is still valid, so each data change
        // destroys and re-instantiates every visible page.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }

    public interface OnItemClickListener {
        void onViewDetail(final AppModel model);
    }
}
