package com.roughike.bottombar;

/**
 * Stand-in for the bottom bar library's listener: told the id of a tab tapped while selected.
 */
public interface OnTabReselectListener {
    void onTabReSelected(int tabId);
}
