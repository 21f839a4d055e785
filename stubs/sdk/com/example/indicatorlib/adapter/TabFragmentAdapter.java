// Part of the small working replacement of com.example.indicatorlib: another name of FragmentAdapter.
package com.example.indicatorlib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class TabFragmentAdapter extends FragmentAdapter {

    public TabFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, fragments);
    }
}
