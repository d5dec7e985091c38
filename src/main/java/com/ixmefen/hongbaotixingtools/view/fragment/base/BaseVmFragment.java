package com.ixmefen.hongbaotixingtools.view.fragment.base;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BaseVmFragment<VM extends ViewModel> extends BaseFragment {
    public VM viewModel;
    public HashMap mCachedViews;
    
    @NotNull
    public abstract Class<VM> getViewModel();
    
    @Override
    public void onCreate(@Nullable
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(getViewModel());
    }
    
    @Override
    public View findCachedView(int id) {
        if (mCachedViews == null) {
            mCachedViews = new HashMap();
        }
        View view = (View) mCachedViews.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            mCachedViews.put(id, view);
        }
        return view;
    }
    
    @Override
    public void clearCachedViews() {
        if (mCachedViews != null) {
            mCachedViews.clear();
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }
    
    public BaseVmFragment() {
        super();
    }
}
