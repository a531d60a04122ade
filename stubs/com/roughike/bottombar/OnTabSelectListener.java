package com.roughike.bottombar;

/**
 * Stand-in for the bottom bar library's listener: told the id of a newly selected tab.
 */
public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
