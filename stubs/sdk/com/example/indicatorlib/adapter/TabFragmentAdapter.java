// Part of the small working replacement of com.example.indicatorlib: FragmentAdapter whose pages hear
// through setUserVisibleHint when they are shown (the hall page refreshes its headline then).
package com.example.indicatorlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TabFragmentAdapter extends FragmentAdapter {

    public TabFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments, BEHAVIOR_SET_USER_VISIBLE_HINT);
    }
}
