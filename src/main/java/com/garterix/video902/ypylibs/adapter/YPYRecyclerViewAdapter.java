/*
 * Adapts a list of items to a RecyclerView and can place one fixed header view at position 0,
 * ahead of the items. Subclasses supply item holders and binding through the two abstract methods.
 * This class routes the header type to its own holder and shifts positions so subclasses see
 * indices into mListObjects. getItemCount, getItemViewType and onBindViewHolder all depend on
 * isHasHeader, which only the three-argument constructor can set.
 */
package com.garterix.video902.ypylibs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

abstract public class YPYRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER_VIEW = -1;

    public Context mContext;
    public LayoutInflater mInflater;
    public ArrayList<T> mListObjects;

    public boolean isHasHeader;
    private View mHeaderView;


    public OnItemClickListener<T> listener;

    public interface OnItemClickListener<T> {
        void onViewDetail(T item);
    }

    public class ViewHeaderHolder extends RecyclerView.ViewHolder {

        public ViewHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    public YPYRecyclerViewAdapter(Context context, ArrayList<T> listObjects) {
        mContext = context;
        mListObjects = listObjects;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public YPYRecyclerViewAdapter(Context context, ArrayList<T> listObjects, final View header) {
        mContext = context;
        mListObjects = listObjects;
        // A null header gives the same behaviour as the two-argument constructor.
        isHasHeader = (header != null);
        mHeaderView = header;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // With a header, adapter position 3 maps to list index 2; the header row itself is never
        // bound, since its view arrives already built.
        if (isHasHeader){
            if (this.getItemViewType(position) != TYPE_HEADER_VIEW){
                onBindNormalViewHolder(holder, position-1);
            }
        } else
            onBindNormalViewHolder(holder, position);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter with a header and no list reports one row.
        int itemCount = 0;
        if (mListObjects != null) itemCount = mListObjects.size();
        return (isHasHeader) ? itemCount + 1 : itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Other rows get RecyclerView's default type, 0, which is the viewType that
        // onCreateNormalViewHolder receives.
        return (isHasHeader && position == 0) ? TYPE_HEADER_VIEW : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_HEADER_VIEW)
            return new ViewHeaderHolder(mHeaderView);
        else {
            return onCreateNormalViewHolder(viewGroup, viewType);
        }
    }

    public abstract void onBindNormalViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateNormalViewHolder(ViewGroup viewGroup, int viewType);

    public void setListObjects(ArrayList<T> listObjects, boolean isDeleteOldData) {
        // A null list is ignored and the current data kept; with isDeleteOldData the previous list
        // is emptied before it is replaced.
        if (listObjects != null) {
            if (mListObjects != null && isDeleteOldData) {
                mListObjects.clear();
                mListObjects = null;
            }
            mListObjects = listObjects;
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }
}
