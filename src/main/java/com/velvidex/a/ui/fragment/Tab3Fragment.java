package com.velvidex.a.ui.fragment;

import com.velvidex.a.R;
import com.velvidex.a.base.BaseFragment;

public class Tab3Fragment extends BaseFragment {

    public Tab3Fragment() {
        super(R.layout.fragment_tab_3_layout);
    }
}
