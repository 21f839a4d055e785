/*
 * Shows the agreement screen from its layout and closes itself when the return image is tapped.
 * Each lifecycle override wraps the superclass call in NBS instrumentation calls, one before and
 * one after, so the monitor can time that step. onCreate starts the trace before any setup and
 * reports the end of creation only after the layout and the click listener are in place.
 */
package com.renvania.voice.baidu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.baidu.idl.face.platform.ui.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.voice.R;

@NBSInstrumented
public class FaceHomeAgreementActivity extends BaseActivity {
    /**
     * Not read or written anywhere in this class.
     */
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_home_agreement);
        setupReturnButton();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Must run after setContentView: before the layout is set, findViewById returns null and
     * setOnClickListener would throw a NullPointerException.
     */
    private void setupReturnButton() {
        ImageView returnButton = (ImageView) findViewById(R.id.agreement_return);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Finishing removes this activity from the back stack, so control returns to
                // whichever screen started it.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    //生命周期start
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Started is reported before the superclass call and stopped in onStop, so the monitor
        // gets one started and one stopped event for each period the screen is visible.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
    //生命周期end
}
