package com.velvidex.a.base;

import androidx.fragment.app.Fragment;

/**
 * Base of the A side's tab pages: a page is its layout.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}
