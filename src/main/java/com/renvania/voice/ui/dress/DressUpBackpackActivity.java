/*
 * Hosts the dress backpack screen: a tab indicator bound to a ViewPager of six fragments. Five are
 * DressBackFragment pages built with different int arguments and the last is a DressShopFragment.
 * initView inflates the layout through data binding, hands the activity to the binding and then
 * builds the tabs, so initTabs relies on binding being set. The lifecycle overrides wrap each
 * super call with NBS instrumentation calls.
 */
package com.renvania.voice.ui.dress;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.example.indicatorlib.adapter.FragmentListPagerAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.base.core.BaseActivity;
import com.renvania.base.widget.DressressIndicator;
import com.renvania.voice.R;
import com.renvania.voice.databinding.DressUpBackpackBinding;

import java.util.ArrayList;

/**
 * @描述 装扮背包页面
 */
@NBSInstrumented
public class DressUpBackpackActivity extends BaseActivity {

    /**
     * Assigned in initView; initTabs reads it, so it must run after that assignment.
     */
    private DressUpBackpackBinding binding;

    private DressressIndicator indicator;

    ArrayList<String> titles = new ArrayList<>();

    /**
     * Pages appear in the pager in the order they are added here.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {

        // DataBindingUtil.setContentView both inflates and attaches the layout and returns the
        // generated binding.
        binding = DataBindingUtil.setContentView(this, R.layout.dressup_backpack_activity);
        // Gives the layout access to this activity, whose public methods taking a View match the
        // click-handler signature.
        binding.setActivity(this);
        binding.mainText.getPaint().setFakeBoldText(true);

        indicator = binding.upTab;

        initTabs();
    }

    public void activityFinish(View view){
        finish();
    }

    public void activityShop(View view){

        DressUpActivity.start(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dressup_backpack_activity;
    }

    private void initTabs() {
        // Clearing first keeps repeated calls from adding a second set of titles and pages.
        titles.clear();
        fragments.clear();

        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");
        titles.add("");

        // The indicator is attached to the pager before the pager receives its adapter.
        binding.upTab.setViewPager(binding.upPager);
        fragments.add(new DressBackFragment(3));
        fragments.add(new DressBackFragment(0));
        fragments.add(new DressBackFragment(2));
        fragments.add(new DressBackFragment(4));
        fragments.add(new DressBackFragment(1));
        fragments.add(new DressShopFragment());

        // The adapter uses the support fragment manager and the fragments in the order built
        // above.
        binding.upPager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(),fragments));


    }

    /**
     * Launch helper; the category is stored in the "key" extra.
     */
    public static void start(Context from, String category) {
        Intent intent = new Intent(from, DressUpBackpackActivity.class);
        intent.putExtra("key", category);
        from.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, and activityCreateEndIns marks the end once the
        // superclass has finished.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public NBSTraceUnit _nbs_trace;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart() {NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart() {NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
