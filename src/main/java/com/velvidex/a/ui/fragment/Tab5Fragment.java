package com.velvidex.a.ui.fragment;

import com.velvidex.a.R;
import com.velvidex.a.base.BaseFragment;

public class Tab5Fragment extends BaseFragment {

    public Tab5Fragment() {
        super(R.layout.fragment_tab_5_layout);
    }
}
