package com.ixmefen.hongbaotixingtools.view.fragment.base;

import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import java.util.HashMap;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0$\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\b&\u0018\0*\b\b\0\u0010\u0001*\u00020\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00000\bH&J\u0012\u0010\t\u001a\u00020\n2\b\u0010\u000b\u001a\u0004\u0018\u00010\fH\u0016R\u0010\u0010\u0005\u001a\u00028\0X\u0082.\u00a2\u0006\u0004\n\u0002\u0010\u0006\u00a8\u0006\r"}, d2 = {"Lcom/ixmefen/hongbaotixingtools/view/fragment/base/BaseVmFragment;", "VM", "Landroidx/lifecycle/ViewModel;", "Lcom/ixmefen/hongbaotixingtools/view/fragment/base/BaseFragment;", "()V", "viewModel", "Landroidx/lifecycle/ViewModel;", "getViewModel", "Ljava/lang/Class;", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "app_release"}, k = 1, mv = {1, 1, 13})
public abstract class BaseVmFragment<VM extends androidx.lifecycle.ViewModel> extends com.ixmefen.hongbaotixingtools.view.fragment.base.BaseFragment {
    public VM viewModel;
    public java.util.HashMap _$_cachedViews;
    
    @NotNull()
    public abstract java.lang.Class<VM> getViewModel();
    
    @java.lang.Override()
    public void onCreate(@Nullable()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(getViewModel());
    }
    
    @java.lang.Override()
    public android.view.View findCachedView(int id) {
        if (_$_cachedViews == null) {
            _$_cachedViews = new HashMap();
        }
        View view = (View) _$_cachedViews.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_cachedViews.put(id, view);
        }
        return view;
    }
    
    @java.lang.Override()
    public void clearCachedViews() {
        HashMap cachedViews = _$_cachedViews;
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }
    
    @java.lang.Override()
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }
    
    public BaseVmFragment() {
        super();
    }
}
