/*
 * Runs the identity-authentication entry screen. On creation it loads a face-detection
 * configuration, copies it into the face SDK's config and initializes the face SDK; once that
 * succeeds, it initializes OCR by requesting an access token. The initialized flag is shared
 * between these asynchronous callbacks and the click handler, and it becomes true only after face
 * SDK init succeeds and OCR returns a non-empty token. Pressing start requires the agreement box
 * to be checked and initialized to be true, then opens either an ID-card camera screen or a manual
 * ID input screen, depending on the loaded config's OCR type.
 */
package com.renvania.voice.ui.mine.identity_authentication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.ui.BaseActivity;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.base.helper.FileUtil;
import com.renvania.voice.R;
import com.renvania.voice.app.YPApplication;
import com.renvania.voice.baidu.CameraExpActivity;
import com.renvania.voice.baidu.FaceConfig2;
import com.renvania.voice.baidu.FaceConfigProvider;
import com.renvania.voice.baidu.FaceHomeAgreementActivity;
import com.renvania.voice.baidu.FaceLicenseConfig;
import com.renvania.voice.baidu.IdCardInputActivity;

@Route(path = "/app/identityAuthentication")
@NBSInstrumented
public class BaiDuAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    public NBSTraceUnit nbsTraceUnit;

    private ImageView backImage;

    private Button startButton;
    private CheckBox agreementCheckBox;
    private Context context;
    /**
     * Loaded in applyFaceConfig and null if loading fails; startGather reads its OCR type.
     */
    private FaceConfig2 config;

    /**
     * Set true on the UI thread only when OCR returns a non-empty access token, and set false on
     * face SDK or OCR init failure; onClick uses it to gate the start button.
     */
    private boolean initialized;


    private static final String TAG = "BaiDuAuthenticationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after all setup, so the traced span covers
        // layout inflation and the SDK kickoff.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_authentication);
        YPApplication.registry.addActivity(this, TAG);
        // context must be assigned before initFaceSdk, because the SDK initialize call and
        // showToast both use it.
        context = this;
        initViews();
        initFaceSdk();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放资源
        FaceSDKManager.getInstance().release();
    }

    /**
     * 初始化百度AI人脸库引擎
     */
    private void initFaceSdk() {
        // If the config cannot be loaded, the SDK is never initialized and initialized stays
        // false, so the start button only ever shows the waiting toast.
        if (!applyFaceConfig()) {
            showToast("初始化失败 = json配置文件解析出错");
            return;
        }
        // Initialization completes through the callback, and OCR init is chained from initSuccess,
        // so OCR starts only after the face SDK reports success.
        FaceSDKManager.getInstance().initialize(context, FaceLicenseConfig.LICENSE_ID, FaceLicenseConfig.LICENSE_FILE_NAME, new IInitCallback() {
            @Override
            public void initSuccess() {
                initOcr();
            }

            @Override
            public void initFailure(final int errCode, final String errMsg) {
                // The toast and the flag write are posted to the UI thread, the same thread on
                // which onClick reads the flag.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "初始化失败 = " + errCode + " " + errMsg);
                        showToast("初始化失败 = " + errCode + ", " + errMsg);
                        initialized = false;
                    }
                });
            }
        });
    }

    private void initViews() {
        agreementCheckBox = findViewById(R.id.is_check_box);
        findViewById(R.id.face_agreement).setOnClickListener(this);
        startButton = findViewById(R.id.but_start_gather);
        startButton.setOnClickListener(this);
        backImage = findViewById(com.pugxqyy.voice.R.id.back_iv);
        backImage.setOnClickListener(this);
        // The check state only restyles the button and does not disable it, so onClick checks the
        // box again itself.
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    startButton.setBackgroundResource(R.drawable.common_button_enabled_style);
                    startButton.setTextColor(getResources().getColor(R.color.home_text_color_white));
                } else {
                    startButton.setBackgroundResource(R.drawable.common_button_unabled_style);
                    startButton.setTextColor(getResources().getColor(R.color.home_text_color_gray));
                }
            }
        });
    }

    /**
     * 获取json 配置文件
     */
    private boolean applyFaceConfig() {
        // The local config is the SDK's FaceConfig, while this.config is the app's FaceConfig2;
        // thresholds are copied from the latter into the former.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        this.config = FaceConfigProvider.getInstance(context).loadConfig();
        // A null result makes initFaceSdk show a parse-error toast and skip SDK initialization.
        if (this.config == null) {
            return false;
        }
        config.setBlurnessValue(this.config.getBlurnessValue());
        config.setBrightnessValue(this.config.getBrightnessValue());
        config.setBrightnessMaxValue(this.config.getBrightnessMaxValue());
        config.setOcclusionLeftEyeValue(this.config.getOcclusionLeftEyeValue());
        config.setOcclusionRightEyeValue(this.config.getOcclusionRightEyeValue());
        config.setOcclusionNoseValue(this.config.getOcclusionNoseValue());
        config.setOcclusionMouthValue(this.config.getOcclusionMouthValue());
        config.setOcclusionLeftContourValue(this.config.getOcclusionLeftContourValue());
        config.setOcclusionRightContourValue(this.config.getOcclusionRightContourValue());
        config.setOcclusionChinValue(this.config.getOcclusionChinValue());
        config.setHeadPitchValue(this.config.getHeadPitchValue());
        config.setHeadYawValue(this.config.getHeadYawValue());
        config.setHeadRollValue(this.config.getHeadRollValue());
        // 活体类型
        config.setLivenessTypeList(this.config.getLivenessTypeList());
        // 是否开启动作活体随机
        config.setLivenessRandom(this.config.getLivenessRandom());
        config.setSecType(this.config.getSecType());
        // 设置最小人脸
        config.setMinFaceSize(200);
        // 设置非人脸阈值
        config.setNotFaceValue(0.6f);
        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 设置缓存图片数量
        config.setCacheImageNum(3);
        // 设置是否开启声音
        config.setSound(true);
        config.setScale(1.0f);

        // The crop is 480 wide by 640 high.
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);
        config.setOutputImageType(1);
        config.setTimeDetectModule(15000);
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1.0f);
        // The edited config is stored back before initialize is called in initFaceSdk.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }

    /**
     * 初始化OCR
     */
    private void initOcr() {
        // The token request uses the application context, and its result arrives through this
        // listener.
        OCR.getInstance(this).initAccessToken(new OnResultListener() {
            @Override
            public void onResult(Object result) {
                // The cast assumes the result delivered here is an AccessToken.
                handleAccessToken((AccessToken) result);
            }

            public void handleAccessToken(AccessToken accessToken) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String token = accessToken.getAccessToken();
                        Log.e(TAG, "result = " + accessToken.toString());
                        // An empty or null token leaves initialized unchanged, so the screen keeps
                        // showing the waiting toast.
                        if (!TextUtils.isEmpty(token)) {
                            Log.e(TAG, "初始化成功");
                            initialized = true;
                        }
                    }
                });
            }

            @Override
            public void onError(OCRError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "初始化失败 = " + error.getMessage());
                        initialized = false;
                    }
                });

            }
        }, getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // These are separate if statements rather than else-if, but a view has a single id, so at
        // most one branch runs.
        if (view.getId() == R.id.face_agreement) {
            startActivity(new Intent(context, FaceHomeAgreementActivity.class));
        }
        if (view.getId() == R.id.but_start_gather) {
            // Each early return calls onClickEventExit, so every enter hook is matched by an exit.
            if (!agreementCheckBox.isChecked()) {
                showToast("请先同意《实名认证用户隐私协议》");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (!initialized) {
                showToast("初始化中，请稍候...");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            startGather();
        }
        if (view.getId() == com.pugxqyy.voice.R.id.back_iv) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startGather() {
        // OCR type 1 opens the camera screen for the ID card front, passing an output file path
        // and the OCR license; any other value opens manual ID input. config is non-null here
        // because initialized can only become true after applyFaceConfig succeeded.
        if (config.getOcrType() == 1) {
            Intent intent = new Intent(context, CameraExpActivity.class);
            intent.putExtra("outputFilePath",
                    FileUtil.getOutputFile(getApplication()).getAbsolutePath());
            intent.putExtra("contentType", "IDCardFront");
            intent.putExtra("nativeToken",OCR.getInstance(this).getLicense());
            intent.putExtra("nativeEnable", true);
            startActivity(intent);
        } else {
            startActivity(new Intent(context, IdCardInputActivity.class));
        }
    }


    private void showToast(String text) {
        Toast toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        toast.setText(text);
        toast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key event for tracing, then defers to the base handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The begin and end hooks bracket super.onRestart, so the traced time covers the base
        // lifecycle work; onResume and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the application state monitor before the base stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
