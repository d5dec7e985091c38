package com.ixmefen.hongbaotixingtools.view.fragment.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0B\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0007\b&\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u0010\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u0003J\u0010\u0010\u000e\u001a\u00020\f2\u0006\u0010\u000f\u001a\u00020\bH\u0002J\u0006\u0010\u0010\u001a\u00020\bJ\u0015\u0010\u0011\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\bH\0\u00a2\u0006\u0002\b\u0013J\u0010\u0010\u0014\u001a\u00020\f2\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\b\u0010\u0017\u001a\u00020\fH\u0016J\b\u0010\u0018\u001a\u00020\fH\u0016J\u0010\u0010\u0019\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\bH\u0016J\u0010\u0010\u001a\u001a\u00020\f2\u0006\u0010\u001b\u001a\u00020\bH\u0016J\b\u0010\u001c\u001a\u00020\fH\u0016J\b\u0010\u001d\u001a\u00020\fH\u0016J\u0010\u0010\u001e\u001a\u00020\f2\u0006\u0010\u001f\u001a\u00020 H\u0016J\u001a\u0010!\u001a\u00020\f2\u0006\u0010\"\u001a\u00020 2\b\u0010#\u001a\u0004\u0018\u00010$H\u0016J\u0010\u0010%\u001a\u00020\f2\u0006\u0010\u001f\u001a\u00020 H\u0016J\u0015\u0010&\u001a\u00020\f2\u0006\u0010\u0012\u001a\u00020\bH\0\u00a2\u0006\u0002\b'J\u0010\u0010(\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u0003J\u0010\u0010)\u001a\u00020\f2\u0006\u0010*\u001a\u00020\bH\u0016R\u0014\u0010\u0005\u001a\b\u0012\u0004\u0012\u00020\u00030\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u0004\u0018\u00010\0X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006+"}, d2 = {"Lcom/ixmefen/hongbaotixingtools/view/fragment/base/VisibleFragment;", "Landroidx/fragment/app/Fragment;", "Landroid/view/View$OnAttachStateChangeListener;", "Lcom/ixmefen/hongbaotixingtools/view/fragment/base/OnFragmentVisibilityChangeListener;", "()V", "mListener", "Ljava/util/ArrayList;", "mParentActivityVisible", "", "mParentFragment", "mVisible", "addOnVisibilityChangedListener", "", "listener", "checkVisibility", "expected", "isFragmentVisible", "onActivityVisibilityChanged", "visible", "onActivityVisibilityChanged$app_release", "onAttach", "context", "Landroid/content/Context;", "onDestroy", "onDetach", "onFragmentVisibilityChanged", "onHiddenChanged", "hidden", "onPause", "onResume", "onViewAttachedToWindow", "v", "Landroid/view/View;", "onViewCreated", "view", "savedInstanceState", "Landroid/os/Bundle;", "onViewDetachedFromWindow", "onVisibilityChanged", "onVisibilityChanged$app_release", "removeOnVisibilityChangedListener", "setUserVisibleHint", "isVisibleToUser", "app_release"}, k = 1, mv = {1, 1, 13})
public abstract class VisibleFragment extends androidx.fragment.app.Fragment implements android.view.View.OnAttachStateChangeListener, com.ixmefen.hongbaotixingtools.view.fragment.base.OnFragmentVisibilityChangeListener {
    public boolean mParentActivityVisible;
    public boolean mVisible;
    public com.ixmefen.hongbaotixingtools.view.fragment.base.VisibleFragment mParentFragment;
    public java.util.HashMap _$_cachedViews;
    public final java.util.ArrayList<com.ixmefen.hongbaotixingtools.view.fragment.base.OnFragmentVisibilityChangeListener> mListener = new java.util.ArrayList<>();
    
    // Visible only while the parent fragment (or, without one, the activity) is visible,
    // the fragment itself is shown and its user visible hint is set.
    private final void checkVisibility(boolean expected) {
        if (expected == mVisible) {
            return;
        }
        VisibleFragment parentFragment = mParentFragment;
        boolean parentVisible;
        if (parentFragment == null) {
            parentVisible = mParentActivityVisible;
        } else {
            parentVisible = parentFragment.isFragmentVisible();
        }
        boolean visible = super.isVisible();
        boolean userVisibleHint = getUserVisibleHint();
        boolean newVisible = parentVisible && visible && userVisibleHint;
        if (newVisible != mVisible) {
            mVisible = newVisible;
            dispatchVisibilityChanged(mVisible);
        }
    }
    
    public final void addOnVisibilityChangedListener(@Nullable()
    com.ixmefen.hongbaotixingtools.view.fragment.base.OnFragmentVisibilityChangeListener listener) {
        if (listener != null && !mListener.contains(listener)) {
            mListener.add(listener);
        }
    }
    
    public final void removeOnVisibilityChangedListener(@Nullable()
    com.ixmefen.hongbaotixingtools.view.fragment.base.OnFragmentVisibilityChangeListener listener) {
        if (listener != null && mListener.contains(listener)) {
            mListener.remove(listener);
        }
    }
    
    public final void dispatchVisibilityChanged(boolean visible) {
        for (OnFragmentVisibilityChangeListener listener : mListener) {
            listener.onFragmentVisibilityChanged(visible);
        }
    }
    
    @java.lang.Override()
    public void onAttach(@NotNull()
    android.content.Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof VisibleFragment) {
            mParentFragment = (VisibleFragment) parentFragment;
            VisibleFragment parent = mParentFragment;
            if (parent != null) {
                parent.addOnVisibilityChangedListener(this);
            }
        }
        checkVisibility(true);
    }
    
    @java.lang.Override()
    public void onDestroy() {
        super.onDestroy();
        mListener.clear();
    }
    
    @java.lang.Override()
    public void onDetach() {
        VisibleFragment parent = mParentFragment;
        if (parent != null) {
            parent.removeOnVisibilityChangedListener(this);
        }
        super.onDetach();
        checkVisibility(false);
        mParentFragment = null;
    }
    
    @java.lang.Override()
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility(!hidden);
    }
    
    @java.lang.Override()
    public void onPause() {
        super.onPause();
        onActivityVisibilityChanged(false);
    }
    
    @java.lang.Override()
    public void onResume() {
        super.onResume();
        onActivityVisibilityChanged(true);
    }
    
    @java.lang.Override()
    public void onViewAttachedToWindow(@NotNull()
    android.view.View v) {
        checkVisibility(true);
    }
    
    @java.lang.Override()
    public void onViewCreated(@NotNull()
    android.view.View view, @Nullable()
    android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnAttachStateChangeListener(this);
    }
    
    @java.lang.Override()
    public void onViewDetachedFromWindow(@NotNull()
    android.view.View v) {
        v.removeOnAttachStateChangeListener(this);
        checkVisibility(false);
    }
    
    @java.lang.Override()
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility(isVisibleToUser);
    }
    
    @java.lang.Override()
    public void onFragmentVisibilityChanged(boolean visible) {
        checkVisibility(visible);
    }
    
    public final void onActivityVisibilityChanged(boolean visible) {
        mParentActivityVisible = visible;
        checkVisibility(visible);
    }
    
    public final boolean isFragmentVisible() {
        return mVisible;
    }
    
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
    
    public VisibleFragment() {
        super();
    }
}
