/*
 * Sends the captured face image for identity verification and routes to a success or failure
 * screen. onCreate binds the views and starts the loading spinner. readIntent then takes the name,
 * ID number and secType from extras and the image from the IntentUtil singleton that
 * FaceDetectExpActivity filled. startVerify fetches an access token through VerifyManager and only
 * then calls submitVerify, which builds and sends the VerifyRequest. Network-type errors keep the
 * user here with retry and return buttons. Each non-null verify result and each other verify error
 * starts CollectionSuccessActivity or CollectFailureActivity and finishes this screen.
 */
package com.renvania.voice.baidu;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.ui.BaseActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.base.helper.AppSettings;
import com.renvania.voice.R;
import com.renvania.voice.app.YPApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

@NBSInstrumented
public class CollectVerifyActivity extends BaseActivity
{
    private static final String tag = CollectVerifyActivity.class.getSimpleName();
    public NBSTraceUnit traceUnit;
    private ImageView animImageView;
    private TextView verifyingTextView;
    private TextView netErrorTextView;
    private TextView checkNetTextView;
    private ObjectAnimator rotationAnimator;
    private Button retryButton;
    private Button returnHomeButton;
    private String username;
    /**
     * 0 selects the plain image and 1 the sec image plus the extra risk fields in submitVerify;
     * kept so onRetry can repeat the same request.
     */
    private int secType;
    /**
     * Read once in readIntent and reused unchanged by every retry.
     */
    private String imageBase64;
    private String idNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_verify);
        bindViews();
        readIntent();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void bindViews() {
        animImageView = (ImageView) findViewById(R.id.image_anim);
        verifyingTextView = (TextView) findViewById(R.id.text_verify_ing);
        netErrorTextView = (TextView) findViewById(R.id.text_net_error);
        checkNetTextView = (TextView) findViewById(R.id.text_check_net);
        retryButton = (Button) findViewById(R.id.btn_retry);
        returnHomeButton = (Button) findViewById(R.id.btn_return_home);
        // The spinner starts as soon as the views are bound, before any request is made; the
        // network-error paths and onStop stop it, and onRetry starts it again.
        startRotation(animImageView);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            username = intent.getStringExtra("username");
            idNumber = intent.getStringExtra("idNumber");
            secType = intent.getIntExtra("secType", 0);
            // A secType other than 0 or 1 leaves imageBase64 null, so submitVerify returns at its
            // empty check and no request is sent.
            if (secType == 0) {
                imageBase64 = IntentUtil.getInstance().getBase64Img();
            } else if (secType == 1) {
                imageBase64 = IntentUtil.getInstance().getSecBase64Img();
            }
            startVerify(secType, imageBase64);
        }
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        // The spinner stops when the screen leaves view and nothing in onRestart, onStart or
        // onResume starts it again; only onRetry does.
        stopRotation();
    }

    private void startRotation(ImageView view) {
        // One full turn from 0 to 360 degrees every 1000 ms, restarted from 0 without end until
        // stopRotation cancels it.
        rotationAnimator = ObjectAnimator.ofFloat(view, "rotation",
                0.0f, 360.0f);
        rotationAnimator.setDuration(1000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotationAnimator.start();
    }

    private void stopRotation() {
        // Does nothing if startRotation has never run.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator.end();
        }
    }

    private void startVerify(final int secType, final String base64Img) {
        // init runs on every attempt, including each retry, before a new token is requested.
        VerifyManager.getInstance().init();
        VerifyManager.getInstance().requestAccessToken(new VerifyCallback<CheckResponse>() {

            @Override
            public void onResult(CheckResponse checkResponse) {
                // A missing response or token returns quietly, leaving the spinner running and no
                // retry button shown.
                if (checkResponse == null || checkResponse.getAccessToken() == null) {
                    return;
                }
                // The token result only triggers the request; the token itself is not passed on
                // here.
                submitVerify(base64Img, secType, getApplicationContext());
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (errorResponse == null) {
                    return;
                }
                // Only error code 10000 switches to the network-error view; any other token error
                // leaves the loading view unchanged.
                if (errorResponse.getErrorCode() == 10000) {
                    stopRotation();
                    animImageView.setImageResource(R.mipmap.icon_verify_network);
                    verifyingTextView.setVisibility(View.GONE);
                    checkNetTextView.setVisibility(View.VISIBLE);
                    netErrorTextView.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    returnHomeButton.setVisibility(View.VISIBLE);
                }
            }
        }, FaceLicenseConfig.apiKey, FaceLicenseConfig.secretKey);
    }

    private void submitVerify(String base64Img, final int secType, Context context) {
        // A null or empty image stops here, before any config is read or request built.
        if (TextUtils.isEmpty(base64Img)) {
            return;
        }
        final FaceConfig2 config = FaceConfigProvider.getInstance(getApplicationContext()).getConfig();
        VerifyRequest request = new VerifyRequest();
        request.setImageType("BASE64");
        request.setImage(base64Img);
        try {
            // The name extra is URL-decoded as UTF-8, so "a%20b" becomes "a b". If
            // UnsupportedEncodingException is thrown, the raw string is sent instead.
            request.setName(URLDecoder.decode(username, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            request.setName(username);
            e.printStackTrace();
        }
        request.setIdNumber(idNumber);
        request.setLivenessControl(config.getLivenessControl());
        request.setSpoofingControl(config.getSpoofingControl());
        // Liveness and spoofing levels come from the shared FaceConfig2, while quality control is
        // always "NONE" here.
        request.setQualityControl("NONE");
        // The logged-in user's token from AppSettings is attached whatever the secType.
        request.setUserToken(AppSettings.instance.getLoginToken());

        // secType 1: encrypted image, sent with risk check data
        if (secType == 1) {
            // The risk flag is sent whenever secType is 1, but the zid and device id are added
            // only when the config enables risk identification.
            request.setRiskIdentify(config.isRiskIdentify());
            if (config.isRiskIdentify()) {
                request.setZid(FaceSDKManager.getInstance().getZid(context, 5002));
                request.setDeviceId(DeviceIdHelper.getDeviceId(getApplicationContext()));
            }
            request.setEncrypted(true);
            request.setPlatform("Android");
            request.setApp("smrz");
        }

        VerifyManager.getInstance().verify(request, secType, new VerifyCallback<VerifyResponse>() {

            @Override
            public void onResult(VerifyResponse verifyResponse) {
                // config was fetched before the request; a null response ends the callback without
                // changing the screen.
                if (verifyResponse == null || config == null) {
                    return;
                }

                // Checks run in a fixed order, and the first that matches routes and returns: risk
                // level "1" first, then a non-zero verify status for secType 1, then the score.
                if (config.isRiskIdentify()) {
                    if ("1".equals(verifyResponse.getRiskLevel())) {
                        Intent intent = new Intent(CollectVerifyActivity.this, CollectFailureActivity.class);
                        // With 223120, CollectFailureActivity shows its own identity-check message
                        // instead of any text from the response.
                        intent.putExtra("err_code", 223120);
                        startActivity(intent);
                        finish();
                        return;
                    }
                }

                // Only requests with secType 1 look at the verify status. It is forwarded so
                // CollectFailureActivity can pick its message; for example, status 2 hides the
                // recollect button there.
                if (secType == 1 && verifyResponse.getVerifyStatus() != 0) {
                    Intent intent = new Intent(CollectVerifyActivity.this, CollectFailureActivity.class);
                    intent.putExtra("verify_status", verifyResponse.getVerifyStatus());
                    startActivity(intent);
                    finish();
                    return;
                }

                // The comparison is inclusive: with a threshold of 80, a score of 80 passes and 79
                // fails.
                if (verifyResponse.getScore() >= config.getScoreThreshold()) {
                    Intent intent = new Intent(CollectVerifyActivity.this, CollectionSuccessActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(CollectVerifyActivity.this, CollectFailureActivity.class);
                    // CollectFailureActivity groups -1 with the codes that keep the recollect
                    // button visible.
                    intent.putExtra("err_code", -1);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError(ErrorResponse errorResponse) {
                if (errorResponse == null) {
                    return;
                }
                // These three codes get the same network-error view as a failed token request;
                // every other code goes to CollectFailureActivity along with its message.
                if (errorResponse.getErrorCode() == 10000 || errorResponse.getErrorCode() == 222361 || errorResponse.getErrorCode() == 282105) {
                    stopRotation();
                    animImageView.setImageResource(R.mipmap.icon_verify_network);
                    verifyingTextView.setVisibility(View.GONE);
                    checkNetTextView.setVisibility(View.VISIBLE);
                    netErrorTextView.setVisibility(View.VISIBLE);
                    retryButton.setVisibility(View.VISIBLE);
                    returnHomeButton.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent(CollectVerifyActivity.this, CollectFailureActivity.class);
                    intent.putExtra("err_code", errorResponse.getErrorCode());
                    intent.putExtra("err_msg", errorResponse.getErrorMessage());
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 重试
     */
    public void onRetry(View view) {
        // Restores the loading state, undoing each change the error view made, then repeats the
        // whole flow from a new token using the stored secType and image.
        animImageView.setImageResource(R.mipmap.icon_loading);
        verifyingTextView.setVisibility(View.VISIBLE);
        checkNetTextView.setVisibility(View.GONE);
        netErrorTextView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        returnHomeButton.setVisibility(View.GONE);
        startRotation(animImageView);
        startVerify(secType, imageBase64);
    }

    /**
     * 返回首页
     */
    public void onReturnHome(View view) {
        // This screen never registers itself, so it finishes explicitly before finishAllActivities
        // is called on the registry that FaceDetectExpActivity and CameraExpActivity register
        // with.
        finish();
        YPApplication.registry.finishAllActivities();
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
}
