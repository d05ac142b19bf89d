package com.garterix.video902.ypylibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: inflates through onInflateLayout, binds the views, hands its data to
 * onExtractData (the saved state when there is one, else the arguments), then calls findView.
 */
public abstract class YPYFragment extends Fragment {

    /**
     * The state the fragment was re-created from; null on a first creation.
     */
    public Bundle mSavedInstanceState;
    public String mNameScreen;

    private Unbinder mUnbinder;
    private boolean isLoadedData;
    private boolean isFirstInTab;

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void findView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = onInflateLayout(inflater, container, savedInstanceState);
        mUnbinder = ButterKnife.bind(this, view);
        mSavedInstanceState = savedInstanceState;
        onExtractData(savedInstanceState != null ? savedInstanceState : getArguments());
        findView();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Reads the fragment's settings; subclasses read their keys.
     */
    public void onExtractData(Bundle bundle) {

    }

    /**
     * Hook to start loading; the base does nothing.
     */
    public void startLoadData() {

    }

    public boolean isLoadedData() {
        return isLoadedData;
    }

    public void setLoadedData(boolean loadedData) {
        isLoadedData = loadedData;
    }

    public boolean isFirstInTab() {
        return isFirstInTab;
    }

    public void setFirstInTab(boolean firstInTab) {
        isFirstInTab = firstInTab;
    }

    /**
     * True when the fragment handles the back press itself.
     */
    public boolean isCheckBack() {
        return false;
    }

    /**
     * Redraws the data shown; the base has none.
     */
    public void notifyData() {

    }

    /**
     * Redraws the item at index; the base has none.
     */
    public void notifyData(int index) {

    }
}
