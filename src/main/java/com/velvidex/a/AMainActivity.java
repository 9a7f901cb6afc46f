/*
 * Hosts five tab fragments in a ViewPager2 and keeps the pager in step with a bottom navigation
 * bar. Swiping selects the matching bar item, and tapping an item jumps the pager to that
 * position. initView looks up both views first, because the two setup methods after it dereference
 * them. initData sends one GET request and only logs the parsed data or the error. In debuggable
 * builds, onCreate also turns on StrictMode logging.
 */
package com.velvidex.a;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MenuItem;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.velvidex.a.adapter.ViewPagerAdapter;
import com.velvidex.a.base.BaseActivity;
import com.velvidex.a.base.BaseFragment;
import com.velvidex.a.http.ApiResponse;
import com.velvidex.a.http.HttpClient;
import com.velvidex.a.http.HttpResponseCallback;
import com.velvidex.a.http.bean.DataBean;
import com.velvidex.a.ui.fragment.Tab1Fragment;
import com.velvidex.a.ui.fragment.Tab2Fragment;
import com.velvidex.a.ui.fragment.Tab3Fragment;
import com.velvidex.a.ui.fragment.Tab4Fragment;
import com.velvidex.a.ui.fragment.Tab5Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A 模块主程序
 */
public class AMainActivity extends BaseActivity {

    private static final String TAG = "TAG_AMainActivity";

    private ViewPager2 mViewPager;
    private BottomNavigationView mBottomNavigationView;

    /**
     * Must run before setupBottomNavigation and setupViewPager, which use both fields without a
     * null check.
     */
    private void initViews() {

        // 获取底部导航栏实例
        //noinspection DataFlowIssue
        mBottomNavigationView = findViewById(R.id.bottom_navigation_view);

        // 获取 ViewPager2 实例
        //noinspection DataFlowIssue
        mViewPager = findViewById(R.id.view_pager);
    }

    private void setupBottomNavigation() {
        // 实现滑动效果由下方导航栏响应
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Fires for finger swipes and for setCurrentItem calls, so both paths update the
                // bar through this switch.
                super.onPageSelected(position);
                // 根据页面位置设置底部导航栏的选中项
                switch (position) {
                    case 0:
                        // setSelectedItemId also fires the item-selected listener below, which
                        // asks the pager for the page it is already showing.
                        mBottomNavigationView.setSelectedItemId(R.id.tab_1);
                        break;
                    case 1:
                        mBottomNavigationView.setSelectedItemId(R.id.tab_2);
                        break;
                    case 2:
                        mBottomNavigationView.setSelectedItemId(R.id.tab_3);
                        break;
                    case 3:
                        mBottomNavigationView.setSelectedItemId(R.id.tab_4);
                        break;
                    case 4:
                        mBottomNavigationView.setSelectedItemId(R.id.tab_5);
                        break;
                }
            }
        });

        // 点击导航栏跳转对应页面
        mBottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            // Item ids map to pager positions 0 to 4, in the same order as the switch above and
            // the fragment list in setupViewPager.
            int id = item.getItemId();
            if (id == R.id.tab_1) {
                // Passing false switches pages at once, without the smooth-scroll animation a
                // swipe would show.
                mViewPager.setCurrentItem(0, false);
                return true;
            } else if (id == R.id.tab_2) {
                mViewPager.setCurrentItem(1, false);
                return true;
            } else if (id == R.id.tab_3) {
                mViewPager.setCurrentItem(2, false);
                return true;
            } else if (id == R.id.tab_4) {
                mViewPager.setCurrentItem(3, false);
                return true;
            } else if (id == R.id.tab_5) {
                mViewPager.setCurrentItem(4, false);
                return true;
            }
            // Returning false for an id outside the five tabs leaves that item unselected and the
            // page unchanged.
            return false;
        });

        // 取消底部导航项的双击功能
        mBottomNavigationView.setOnNavigationItemReselectedListener(item -> {
        });
    }

    /**
     * The add order fixes each fragment's position, and it must match the tab-to-position mapping
     * in both navigation listeners.
     */
    private void setupViewPager() {
        // 创建 Fragment 列表（按导航顺序）
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new Tab1Fragment());
        fragments.add(new Tab2Fragment());
        fragments.add(new Tab3Fragment());
        fragments.add(new Tab4Fragment());
        fragments.add(new Tab5Fragment());

        // 设置 Adapter
        ViewPagerAdapter adapter = new ViewPagerAdapter(this, fragments);

        mViewPager.setAdapter(adapter);

        // 设置预加载页面数量，避免频繁创建和销毁
        mViewPager.setOffscreenPageLimit(3);
    }

    private void turnOnStrictMode() {
        // Tests the FLAG_DEBUGGABLE bit of the application flags, so release builds skip both
        // policies.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            // debug模式，开启StrictMode
            Log.i(TAG, "turnOnStrictMode open !!!!");
            // The thread policy applies to the calling thread, which is the main thread here.
            // penaltyLog only writes violations to the log and does not crash.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            // The VM policy covers the whole process, for example leaked closeables or activities,
            // and again only logs.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }
    }

    @Override
    public int getContentLayout() {
        // This layout must contain the view_pager and bottom_navigation_view ids that initViews
        // looks up.
        return R.layout.activity_main_a;
    }

    @Override
    public void initData() {

        // 请求头
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", "Bearer your_token");
        header.put("Content-Type", "application/json");

        // 请求参数
        Map<String, String> params = new HashMap<>();
        // Sent as the request parameters: type and time.
        params.put("type", "cancer");
        params.put("time", "today");

        HttpClient.getInstance().get("https://v2.xxapi.cn/api/horoscope", null, params, new HttpResponseCallback<ApiResponse<DataBean>>() {
            @Override
            public void onSuccess(ApiResponse<DataBean> response, int statusCode) {
                // A parsed response can still report failure. In that case its message is passed
                // to onFailure with a null throwable, so both kinds of failure end in the same log
                // line.
                if (response.isSuccess()) {
                    Log.i(TAG, "onSuccess: " + response.getData().toString());
                } else {
                    onFailure(response.getMessage(), null);
                }
            }

            @Override
            public void onFailure(String error, Throwable throwable) {
                Log.i(TAG, "onFailure: " + error);
            }
        });
    }

    /**
     * Order matters: the views are found first, then the listeners are wired, then the adapter is
     * attached.
     */
    @Override
    public void initView() {
        // 初始化视图
        initViews();

        // 设置底部导航栏
        setupBottomNavigation();

        // 设置 ViewPager
        setupViewPager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        turnOnStrictMode();
    }
}
