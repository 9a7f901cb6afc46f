package com.velvidex.a.ui.fragment;

import com.velvidex.a.R;
import com.velvidex.a.base.BaseFragment;

public class Tab2Fragment extends BaseFragment {

    public Tab2Fragment() {
        super(R.layout.fragment_tab_2_layout);
    }
}
