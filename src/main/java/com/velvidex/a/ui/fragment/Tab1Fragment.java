package com.velvidex.a.ui.fragment;

import com.velvidex.a.R;
import com.velvidex.a.base.BaseFragment;

public class Tab1Fragment extends BaseFragment {

    public Tab1Fragment() {
        super(R.layout.fragment_tab_1_layout);
    }
}
