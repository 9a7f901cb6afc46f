package com.velvidex.a.ui.fragment;

import com.velvidex.a.R;
import com.velvidex.a.base.BaseFragment;

public class Tab4Fragment extends BaseFragment {

    public Tab4Fragment() {
        super(R.layout.fragment_tab_4_layout);
    }
}
