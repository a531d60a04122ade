package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the bottom bar library: its children in the layout are the tabs. A tap on a tab
 * selects it and marks it by colour; a tap on the selected tab reselects it.
 */
public class BottomBar extends LinearLayout implements View.OnClickListener {

    private static final int SELECTED_COLOR = 0xFF8D2A00;
    private OnTabSelectListener selectListener;
    private OnTabReselectListener reselectListener;
    private View selectedTab;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        selectListener = listener;
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        reselectListener = listener;
    }

    @Override
    public void onClick(View tab) {
        if (tab == selectedTab) {
            reselectListener.onTabReSelected(tab.getId());
            return;
        }
        if (selectedTab != null) {
            selectedTab.setBackgroundColor(Color.TRANSPARENT);
        }
        selectedTab = tab;
        tab.setBackgroundColor(SELECTED_COLOR);
        selectListener.onTabSelected(tab.getId());
    }
}
