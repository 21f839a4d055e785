/*
 * Extends the SDK face detection screen to pick the best captured face image and hand it to
 * CollectVerifyActivity, or to offer a dialog when detection times out. onCreate keeps the name
 * and ID number from the launch Intent and registers with the YPApplication registry.
 * onDetectCompletion sends a completed OK status to pickBestImages, which sorts the cropped and
 * source image maps and passes the top entry of each to gotoCollectVerify. gotoCollectVerify
 * chooses one of four images by the face config's output type and secType, stores it in IntentUtil
 * and starts the verify screen.
 */
package com.renvania.voice.baidu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceDetectActivity;
import com.baidu.idl.face.platform.ui.utils.IntentUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.voice.app.YPApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FaceDetectExpActivity extends FaceDetectActivity implements TimeoutDialog.TimeoutDialogListener
{
    public NBSTraceUnit traceUnit;
    private String username;
    private String idNumber;
    private TimeoutDialog timeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            username = intent.getStringExtra("username");
            idNumber = intent.getStringExtra("idNumber");
        }

        YPApplication.registry.addActivity(this, "FaceDetectExpActivity");
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
        // Needs both the OK status and the inherited mIsCompletion flag; a timeout instead shows
        // the background view and the dialog, and any other status is left to the superclass.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            pickBestImages(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showTimeoutDialog();
        }
    }

    private void pickBestImages(HashMap<String, ImageInfo> base64ImageCropMap,
                                HashMap<String, ImageInfo> base64ImageSrcMap) {
        // Each image stays null when its map is null or empty, and CollectVerifyActivity treats a
        // null chosen image as nothing to submit.
        String base64 = null;
        String secBase64 = null;
        String srcBase64 = null;
        String secSrcBase64 = null;

        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropList = new ArrayList<>(base64ImageCropMap.entrySet());
            // Sorts in descending order by the third underscore-separated field of each key, read
            // as a float, so "x_y_0.91" comes before "x_y_0.87". Every key needs at least three
            // fields with a number in the third, or the sort throws.
            Collections.sort(cropList, new Comparator<Map.Entry<String, ImageInfo>>() {

                @Override
                public int compare(Map.Entry<String, ImageInfo> entry1, Map.Entry<String, ImageInfo> entry2) {
                    String key1 = entry1.getKey();
                    String[] score1 = key1.split("_");
                    String key2 = entry2.getKey();
                    String[] score2 = key2.split("_");
                    return Float.valueOf(score2[2]).compareTo(Float.valueOf(score1[2]));
                }
            });

            // After the descending sort the first entry is the top-ranked one; only the copied
            // list is sorted, not the map.
            ImageInfo imageInfo = cropList.get(0).getValue();
            base64 = imageInfo.getBase64();
            secBase64 = imageInfo.getSecBase64();
        }

        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> srcList = new ArrayList<>(base64ImageSrcMap.entrySet());
            // Same ordering as the crop list, applied to the source images.
            Collections.sort(srcList, new Comparator<Map.Entry<String, ImageInfo>>() {

                @Override
                public int compare(Map.Entry<String, ImageInfo> entry1, Map.Entry<String, ImageInfo> entry2) {
                    String key1 = entry1.getKey();
                    String[] score1 = key1.split("_");
                    String key2 = entry2.getKey();
                    String[] score2 = key2.split("_");
                    return Float.valueOf(score2[2]).compareTo(Float.valueOf(score1[2]));
                }
            });

            ImageInfo imageInfo = srcList.get(0).getValue();
            srcBase64 = imageInfo.getBase64();
            secSrcBase64 = imageInfo.getSecBase64();
        }

        gotoCollectVerify(base64, secBase64, srcBase64, secSrcBase64);
    }

    private void gotoCollectVerify(String base64, String secBase64,
                                   String srcBase64, String secSrcBase64) {
        Intent intent = new Intent(this, CollectVerifyActivity.class);
        // outputImageType 1 takes the cropped images and 0 the source images; secType 0 uses the
        // plain base64 and 1 the sec version. For example, type 0 with secType 1 stores
        // secSrcBase64. Any other value stores nothing, so the verify screen reads whatever
        // IntentUtil already held.
        int outputImageType = mFaceConfig.getOutputImageType();
        int secType = mFaceConfig.getSecType();
        if (outputImageType == 1) {
            if (secType == 0) {
                IntentUtil.getInstance().setBase64Img(base64);
            } else if (secType == 1) {
                IntentUtil.getInstance().setSecBase64Img(secBase64);
            }
        } else if (outputImageType == 0) {
            if (secType == 0) {
                IntentUtil.getInstance().setBase64Img(srcBase64);
            } else if (secType == 1) {
                IntentUtil.getInstance().setSecBase64Img(secSrcBase64);
            }
        }
        // The image travels through IntentUtil while secType, username and idNumber go as extras
        // under the keys CollectVerifyActivity.readIntent reads. This activity is not finished
        // here.
        intent.putExtra("secType", secType);
        intent.putExtra("username", username);
        intent.putExtra("idNumber", idNumber);
        startActivity(intent);
    }

    private void showTimeoutDialog() {
        timeoutDialog = new TimeoutDialog(this);
        timeoutDialog.setListener(this);
        // The dialog cannot be dismissed by touching outside or pressing back, so the user must
        // pick one of the two listener actions.
        timeoutDialog.setCanceledOnTouchOutside(false);
        timeoutDialog.setCancelable(false);
        timeoutDialog.show();

        // The activity's own onPause is called after the dialog appears; onRecollect calls
        // onResume to pair with it.
        onPause();
    }

    @Override
    public void onRecollect() {
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            // Hides the background shown on timeout, then resumes through onResume, matching the
            // onPause in showTimeoutDialog.
            mViewBg.setVisibility(View.GONE);
        }

        onResume();
    }

    @Override
    public void onReturn() {
        if (timeoutDialog != null) {
            timeoutDialog.dismiss();
        }

        // This activity is not finished directly here; it was added to the registry in onCreate
        // before finishAllActivities is called.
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
		// The NBS begin hook runs before super and the end hook after it; this also happens when
		// onRecollect calls onResume directly.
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
