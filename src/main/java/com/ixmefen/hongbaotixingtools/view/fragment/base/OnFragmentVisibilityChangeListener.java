package com.ixmefen.hongbaotixingtools.view.fragment.base;

/**
 * Told when a fragment's visibility to the user changes.
 */
public interface OnFragmentVisibilityChangeListener {
    /**
     * visible is the new state: true when the fragment has become visible to the user.
     */
    void onFragmentVisibilityChanged(boolean visible);
}
