/*
 * Lists premium membership plans in a RecyclerView, with an optional empty view passed to the base
 * adapter. The constructor reads four text colours and the current member id once.
 * onBindNormalViewHolder then uses them to label each row and to style it by the model's button
 * status. A tap on a row's buy button passes its PremiumModel to the listener, whatever its
 * status.
 */
package com.garterix.video902.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garterix.video902.R;
import com.garterix.video902.constants.ToyConstants;
import com.garterix.video902.model.PremiumModel;
import com.garterix.video902.setting.ToySettingManager;
import com.garterix.video902.ypylibs.adapter.YPYRecyclerViewAdapter;

import java.util.ArrayList;

public class PremiumAdapter extends YPYRecyclerViewAdapter<PremiumModel> implements ToyConstants {

    /**
     * Purchased colours style rows with status 2 or 3, and buying colours style status 1.
     */
    private final int mPurchasedColor;
    private final int mPurchasedSecondColor;
    private final int mBuyingColor;
    private final int mBuyingSecondColor;
    /**
     * Read once when the adapter is built, so rows reflect the membership id at that moment.
     */
    private final int idMember;

    public PremiumAdapter(final Context pContext, final ArrayList<PremiumModel> pList, final View pEmpty) {
        super(pContext, pList, pEmpty);
        mPurchasedColor = pContext.getResources().getColor(R.color.text_purchased_color);
        mPurchasedSecondColor = pContext.getResources().getColor(R.color.text_purchased_second_color);
        mBuyingColor = pContext.getResources().getColor(R.color.text_buy_color);
        mBuyingSecondColor = pContext.getResources().getColor(R.color.text_buy_second_color);
        idMember = ToySettingManager.getIdMember(pContext);
    }

    @Override
    public void onBindNormalViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final PremiumModel model = mListObjects.get(position);
        final PremiumHolder premiumHolder = (PremiumHolder) holder;
        // The member label replaces the plan name only when the ids match and are positive. With
        // idMember 0, a plan whose id is also 0 still shows its name.
        if (idMember == model.getId() && idMember > 0) {
            premiumHolder.mTvMember.setText(R.string.info_premium_member);
        } else {
            premiumHolder.mTvMember.setText(model.getName());
        }
        premiumHolder.mImgMember.setImageResource(model.getResId());
        // Puts the price and the duration on two lines. For example, price "$4.99" and duration
        // "month" give "$4.99", then "per month".
        final String strFormat = model.getPrice() + "\nper " + model.getDuration();
        premiumHolder.mTvBuy.setText(strFormat);
        final int statusBtn = model.getStatusBtn();
        if (statusBtn == 2) { // da mua
            // Status 2 is a purchased plan: fully opaque, buy icon shown, purchased background.
            // The price text is INVISIBLE, so it keeps its space in the layout.
            premiumHolder.mLayoutRoot.setAlpha(1.0f);
            premiumHolder.mIconBuy.setVisibility(View.VISIBLE);
            premiumHolder.setTextColor(mPurchasedColor, mPurchasedSecondColor);
            premiumHolder.mBtnBuy.setBackgroundResource(R.drawable.bg_purchased);
            premiumHolder.mTvBuy.setVisibility(View.INVISIBLE);
        } else if (statusBtn == 3) {
            // Status 3 dims the whole row to 60% opacity, hides the icon completely and uses the
            // skip background.
            premiumHolder.mLayoutRoot.setAlpha(0.6f);
            premiumHolder.mIconBuy.setVisibility(View.GONE);
            premiumHolder.setTextColor(mPurchasedColor, mPurchasedSecondColor);
            premiumHolder.mBtnBuy.setBackgroundResource(R.drawable.bg_skip);
            premiumHolder.mTvBuy.setVisibility(View.INVISIBLE);
        } else if (statusBtn == 1) { // dang mua
            // Status 1 shows the price with the buying colours and the buy background, and hides
            // the icon.
            premiumHolder.mLayoutRoot.setAlpha(1.0f);
            premiumHolder.mIconBuy.setVisibility(View.GONE);
            premiumHolder.setTextColor(mBuyingColor, mBuyingSecondColor);
            premiumHolder.mBtnBuy.setBackgroundResource(R.drawable.bg_buy);
            premiumHolder.mTvBuy.setVisibility(View.VISIBLE);
        }
        // The click is wired for every status, so a purchased or skipped plan still reaches
        // listener.onViewDetail.
        premiumHolder.mBtnBuy.setOnClickListener(view -> {
            if (listener != null) {
                listener.onViewDetail(model);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateNormalViewHolder(final ViewGroup parent, final int viewType) {
        final View view = mInflater.inflate(R.layout.item_premium, parent, false);
        return new PremiumHolder(view);
    }

    /**
     * Holds one plan row's views. The fields are public so the binding class can fill them.
     */
    public static class PremiumHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.img_member)
        public ImageView mImgMember;
        @BindView(R.id.tv_member)
        public TextView mTvMember;
        @BindView(R.id.btn_buy)
        public RelativeLayout mBtnBuy;
        @BindView(R.id.tv_buy)
        public TextView mTvBuy;
        @BindView(R.id.ic_buy)
        public AppCompatTextView mIconBuy;
        @BindView(R.id.layout_root)
        public View mLayoutRoot;

        PremiumHolder(final View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        void setTextColor(final int firstColor, final int secondColor) {
            mTvMember.setTextColor(firstColor);
        }

    }
}
