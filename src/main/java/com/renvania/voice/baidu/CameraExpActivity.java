/*
 * Extends the SDK camera screen so that a photo taken as the front of an ID card goes on to
 * recognition, and the outcome shows as a toast. handlePicture starts IdCardRecognizeActivity for
 * the "IDCardFront" type with idCardRequestCode. onActivityResult reacts only to that same code.
 * onCreate registers the activity with the shared YPApplication registry under the name
 * "CameraExpActivity". The other lifecycle overrides wrap each superclass call in NBS tracing
 * calls.
 */
package com.renvania.voice.baidu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.voice.app.YPApplication;

import java.io.File;

@NBSInstrumented
public class CameraExpActivity extends CameraActivity
{
    private static final String tag = "CameraExpActivity";
    /**
     * Request code shared by handlePicture and onActivityResult; a returned result is handled only
     * when it carries this value.
     */
    public static final int idCardRequestCode = 1000;
    public NBSTraceUnit traceUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);

        YPApplication.registry.addActivity(this, "CameraExpActivity");
        NBSAppInstrumentation.activityCreateEndIns();
    }
    
    @Override
    public void handlePicture(final String type) {
        super.handlePicture(type);
        // The recognition screen is launched from a Runnable on the UI thread, after the
        // superclass has handled the picture; any type other than "IDCardFront" gets no extra
        // handling here.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The file path is read from this activity's own launch Intent under
                // "outputFilePath", not from the picture callback, so whoever starts the camera
                // must supply it.
                String filePath = getIntent().getStringExtra("outputFilePath");
                if (!TextUtils.isEmpty(type) && "IDCardFront".equals(type)) {
                    Intent intent = new Intent(CameraExpActivity.this, IdCardRecognizeActivity.class);
                    intent.putExtra("idCardSide", "front");
                    intent.putExtra("filePath", filePath);
                    startActivityForResult(intent, idCardRequestCode); 
                }
            }
            
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // All three checks must pass: a cancelled result, another request code or a missing Intent
        // leaves the camera view as it is.
        if (requestCode == idCardRequestCode && resultCode == RESULT_OK && data != null) {
            hideView();
            // The view is hidden first and then the recognizer's "err_msg" extra is shown; for
            // example, RESULT_OK with data for request code 1000 hides the view and toasts that
            // text.
            showToast(data.getStringExtra("err_msg"));
        }
    }
    
    private void showToast(String msg) {
        // The toast is created with empty text and then given the message, using the application
        // context rather than the activity.
        Toast toast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
        toast.setText(msg);
        toast.show();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode , this.getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		// Each lifecycle override calls the NBS begin hook before super and the end hook after it,
		// so the measured span covers the superclass work.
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

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}


}
