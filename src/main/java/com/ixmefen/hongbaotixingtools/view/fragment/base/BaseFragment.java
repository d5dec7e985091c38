package com.ixmefen.hongbaotixingtools.view.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * A fragment whose view is inflated from getLayoutRes(); it looks its views up through the
 * view cache of VisibleFragment.
 */
public abstract class BaseFragment extends VisibleFragment {

    @LayoutRes
    public abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    /**
     * A view of this fragment's layout, or null before the view is created.
     */
    public View findViewById(int id) {
        return findCachedView(id);
    }

    public void clearViews() {
        clearCachedViews();
    }
}
