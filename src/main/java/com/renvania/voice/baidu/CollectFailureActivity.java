/*
 * Shows why an identity check failed, with the message taken from the "err_code", "verify_status"
 * and "err_msg" extras of its launch Intent. onCreate inflates the layout, binds the views and
 * then reads the Intent, in that order, because showError writes to the bound views. showError
 * maps the codes to a message, a tip and the buttons that stay visible. The close handler also
 * finishes the registered activities, while recollect closes only this screen. The lifecycle
 * overrides add NBS tracing around the superclass calls.
 */
package com.renvania.voice.baidu;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.ui.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.voice.R;
import com.renvania.voice.app.YPApplication;

@NBSInstrumented
public class CollectFailureActivity extends BaseActivity
{
    private static final String tag = CollectFailureActivity.class.getSimpleName();
    public NBSTraceUnit traceUnit;
    private TextView errorMessageView;
    private TextView tipsTextView;
    private Button returnHomeButton;
    private Button recollectButton;
    private ImageView failureIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_failure);
        bindViews();
        handleIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void bindViews() {
        errorMessageView = (TextView) findViewById(R.id.text_err_message);
        tipsTextView = (TextView) findViewById(R.id.text_err_tips);
        returnHomeButton = (Button) findViewById(R.id.btn_return_home);
        recollectButton = (Button) findViewById(R.id.btn_recollect);
        failureIcon = (ImageView) findViewById(R.id.image_failure_icon);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to 0, so an Intent with only "verify_status" (as
            // CollectVerifyActivity sends) has errCode 0, and one with only "err_code" has
            // verifyStatus 0.
            int errCode = intent.getIntExtra("err_code", 0);
            int verifyStatus = intent.getIntExtra("verify_status", 0);
            String errMsg = intent.getStringExtra("err_msg");
            showError(errCode, verifyStatus, errMsg);
        }
    }

    private void showError(int errCode, int verifyStatus, String errMsg) {
        Log.e(tag, "errCode = " + errCode + ", verifyStatus = " + verifyStatus + ", errMsg = " + errMsg);
        // Branches are tested in order and the first match wins. For example, errCode 0 with
        // verifyStatus 2 lands here, while errCode 0 with verifyStatus 1 falls to the third
        // branch. This branch relabels the return button as close and hides recollect.
        if (errCode == 222350 || errCode == 222355 || verifyStatus == 2) {
            errorMessageView.setText("公安网不存在或质量低");
            tipsTextView.setText("请到派出所更新身份证图片");
            returnHomeButton.setText("关闭");
            recollectButton.setVisibility(View.GONE);
        } else if (errCode == 223120) {
            errorMessageView.setText("身份核验失败");
            tipsTextView.setText("请确保是本人操作且正脸采集");
        } else if (errCode == 222351 || errCode == 222354 || errCode == 222360 || errCode == -1 || verifyStatus == 1) {
            errorMessageView.setText("身份核验失败");
            tipsTextView.setText("请重新尝试");
        } else if (errCode == 222356) {
            errorMessageView.setText("身份核验失败");
            tipsTextView.setText("未检测到人脸 请确保正脸采集且清晰完整");
        } else if (errCode == 1000) {
            errorMessageView.setText("身份核验失败");
            tipsTextView.setText(errMsg);
            returnHomeButton.setText("关闭");
            recollectButton.setVisibility(View.GONE);
        } else {
            errorMessageView.setText("参数格式错误");
            tipsTextView.setText("请参考API说明文档，修改参数");
            returnHomeButton.setText("关闭");
            recollectButton.setVisibility(View.GONE);
            failureIcon.setImageResource(R.mipmap.icon_params_error);
        }
    }

    /**
     * 关闭
     */
    public void onCloseVerify(View view) {
        // Finishes this screen explicitly, since it never registers itself, then calls
        // finishAllActivities on the shared registry, where CameraExpActivity and
        // FaceDetectExpActivity register themselves in onCreate.
        finish();
        YPApplication.registry.finishAllActivities();
    }

    /**
     * 重新采集
     */
    public void onRecollect(View view) {
        // Closes only this screen. In the flow shown here that returns to FaceDetectExpActivity,
        // which stays open after starting the verify screen; CollectVerifyActivity finishes itself
        // before launching this one.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode , this.getClass().getName());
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
        // The NBS begin hook runs before super and the end hook after it, so the timing covers the
        // superclass onResume.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();

        // onResume时间结束
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
