package com.ixmefen.hongbaotixingtools.view.fragment.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnAttachStateChangeListener;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class VisibleFragment extends Fragment implements OnAttachStateChangeListener, OnFragmentVisibilityChangeListener {
    public boolean mParentActivityVisible;
    public boolean mVisible;
    public VisibleFragment mParentFragment;
    public HashMap mCachedViews;
    public final ArrayList<OnFragmentVisibilityChangeListener> mListener = new ArrayList<>();
    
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
    
    public final void addOnVisibilityChangedListener(@Nullable
    OnFragmentVisibilityChangeListener listener) {
        if (listener != null && !mListener.contains(listener)) {
            mListener.add(listener);
        }
    }
    
    public final void removeOnVisibilityChangedListener(@Nullable
    OnFragmentVisibilityChangeListener listener) {
        if (listener != null && mListener.contains(listener)) {
            mListener.remove(listener);
        }
    }
    
    public final void dispatchVisibilityChanged(boolean visible) {
        for (OnFragmentVisibilityChangeListener listener : mListener) {
            listener.onFragmentVisibilityChanged(visible);
        }
    }
    
    @Override
    public void onAttach(@NotNull
    Context context) {
        super.onAttach(context);
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof VisibleFragment) {
            mParentFragment = (VisibleFragment) parentFragment;
            if (mParentFragment != null) {
                mParentFragment.addOnVisibilityChangedListener(this);
            }
        }
        checkVisibility(true);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener.clear();
    }
    
    @Override
    public void onDetach() {
        VisibleFragment parent = mParentFragment;
        if (parent != null) {
            parent.removeOnVisibilityChangedListener(this);
        }
        super.onDetach();
        checkVisibility(false);
        mParentFragment = null;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkVisibility(!hidden);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onActivityVisibilityChanged(false);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        onActivityVisibilityChanged(true);
    }
    
    @Override
    public void onViewAttachedToWindow(@NotNull
    View v) {
        checkVisibility(true);
    }
    
    @Override
    public void onViewCreated(@NotNull
    View view, @Nullable
    Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.addOnAttachStateChangeListener(this);
    }
    
    @Override
    public void onViewDetachedFromWindow(@NotNull
    View v) {
        v.removeOnAttachStateChangeListener(this);
        checkVisibility(false);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility(isVisibleToUser);
    }
    
    @Override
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
    
    public VisibleFragment() {
        super();
    }
}
