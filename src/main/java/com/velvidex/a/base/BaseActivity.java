package com.velvidex.a.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the A side's screens: a subclass gives its layout, binds its views in initView and loads
 * its data in initData, in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    public abstract int getContentLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(getContentLayout());
        initView();
        initData();
    }
}
