package com.ixmefen.hongbaotixingtools.view.fragment.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
