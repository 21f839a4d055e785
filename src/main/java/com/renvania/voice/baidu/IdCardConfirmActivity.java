/*
 * Shows a name, an ID number and an ID image that arrive as Intent extras, lets the user correct
 * them, then opens the face capture step. onCreate registers the activity with the app registry,
 * finds the views, fills them from the extras and only then adds the text watchers. Text set from
 * the extras therefore does not reach the watchers, and the clear buttons keep their layout
 * visibility until the user edits. onStartNext reads and trims both fields, and validateAndProceed
 * checks them and shows the first failure in invalidText. On success the same extra keys carry
 * name and number to the liveness or the plain detect activity, whichever the face config selects.
 */
package com.renvania.voice.baidu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.idl.face.platform.ui.BaseActivity;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.renvania.voice.R;
import com.renvania.voice.app.YPApplication;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;

@NBSInstrumented
public class IdCardConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The username and ID number keys are read from the incoming Intent and reused unchanged on
     * the outgoing one.
     */
    public static final String EXTRA_USERNAME = "username";
    public static final String EXTRA_ID_NUMBER = "idNumber";
    public static final String EXTRA_ID_IMAGE_PATH = "idImagePath";
    private static final String TAG = "com.renvania.voice.baidu.IdCardConfirmActivity";
    public NBSTraceUnit traceUnit;
    private EditText nameEdit;
    private EditText numberEdit;
    private TextView invalidText;
    private ImageView returnButton;
    private ImageView idImageView;
    private ImageView nameClearButton;
    private ImageView numberClearButton;
    private String name;
    private String idNumber;
    /**
     * Set to this in readIntentExtras, passed to FaceConfigProvider.getInstance, and cleared in
     * onDestroy.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard_confirm);
        YPApplication.registry.addActivity(this, "IdCardConfirmActivity");
        initViews();
        readIntentExtras();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Hides both clear buttons on leaving. The watchers show them again only on the next text
     * change, so on return the buttons stay hidden even when the fields hold text.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        if (nameClearButton != null) {
            nameClearButton.setVisibility(View.GONE);
        }
        if (numberClearButton != null) {
            numberClearButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (context != null) {
            context = null;
        }
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.edit_name);
        numberEdit = (EditText) findViewById(R.id.edit_num);
        invalidText = (TextView) findViewById(R.id.text_invalid);
        // INVISIBLE, unlike GONE, keeps the view's layout space, so showing an error later does
        // not shift the form.
        invalidText.setVisibility(View.INVISIBLE);
        returnButton = (ImageView) findViewById(R.id.but_input_return);
        idImageView = (ImageView) findViewById(R.id.image_idcard);
        nameClearButton = (ImageView) findViewById(R.id.image_name_delete);
        numberClearButton = (ImageView) findViewById(R.id.image_num_delete);
    }

    /**
     * Needs initViews to have run, because it writes into the views found there. Each extra is
     * optional: a missing one leaves its field or the image as the layout defined it.
     */
    private void readIntentExtras() {
        context = this;
        Intent intent = getIntent();
        if (intent != null) {
            String usernameValue = intent.getStringExtra(EXTRA_USERNAME);
            String idNumberValue = intent.getStringExtra(EXTRA_ID_NUMBER);
            String idImagePath = intent.getStringExtra(EXTRA_ID_IMAGE_PATH);

            if (usernameValue != null) {
                nameEdit.setText(usernameValue);
            }
            if (idNumberValue != null) {
                numberEdit.setText(idNumberValue);
            }
            if (idImagePath != null) {
                // Any IOException, including a missing file at the given path, is printed and
                // leaves the image view unchanged.
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(idImagePath);
                    Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inputStream);
                    inputStream.close();
                    idImageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindListeners() {
        returnButton.setOnClickListener(this);
        numberClearButton.setOnClickListener(this);
        nameClearButton.setOnClickListener(this);
        // Each watcher keeps its clear button visible exactly while its field holds at least one
        // character. For example, typing "a" shows the button and deleting back to "" hides it.
        // Spaces count, because the length here is not trimmed.
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    nameClearButton.setVisibility(View.GONE);
                } else {
                    nameClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    numberClearButton.setVisibility(View.GONE);
                } else {
                    numberClearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Trimming comes before validation, so a field holding only spaces fails the emptiness check.
     * The trimmed values, not the raw text, are the ones forwarded.
     */
    public void onStartNext(View view) {
        name = nameEdit.getText().toString().trim();
        idNumber = numberEdit.getText().toString().trim();
        validateAndProceed();
    }

    /**
     * Closes this screen and returns to the activity that launched it, discarding any edits.
     */
    public void onRetakeOcr(View view) {
        finish();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty name, empty number, invalid
     * name, invalid number. For example, an empty name together with a bad number reports only the
     * name. Each failure makes invalidText visible with its own message.
     */
    private void validateAndProceed() {
        if (TextUtils.isEmpty(name)) {
            invalidText.setVisibility(View.VISIBLE);
            invalidText.setText("用户名不能为空");
            return;
        }
        if (TextUtils.isEmpty(idNumber)) {
            invalidText.setVisibility(View.VISIBLE);
            invalidText.setText("身份证不能为空");
            return;
        }
        if (!IdCardValidator.isValidName(name)) {
            invalidText.setVisibility(View.VISIBLE);
            invalidText.setText("姓名填写不合法");
            return;
        }
        // An ID number whose birth date is no date (ParseException) is invalid too.
        try {
            if (!IdCardValidator.isValidIdNumber(idNumber)) {
                invalidText.setVisibility(View.VISIBLE);
                invalidText.setText("身份证号填写不合法");
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            invalidText.setVisibility(View.VISIBLE);
            invalidText.setText("身份证号填写不合法");
            return;
        }
        // Hides any earlier error, so a message from a previous failed attempt does not stay on
        // screen after a successful one.
        invalidText.setVisibility(View.INVISIBLE);
        // Leaves the clear buttons hidden before the next activity starts, the same state onStop
        // produces.
        nameClearButton.setVisibility(View.GONE);
        numberClearButton.setVisibility(View.GONE);
        Intent intent = new Intent();
        // The config is fetched again on every successful attempt, so the choice between
        // FaceLivenessExpActivity and FaceDetectExpActivity follows its current value. Both
        // targets receive the same two extras.
        if (FaceConfigProvider.getInstance(context).getConfig().isLivenessEnabled()) {
            intent.setClass(IdCardConfirmActivity.this, FaceLivenessExpActivity.class);
            intent.putExtra(EXTRA_USERNAME, name);
            intent.putExtra(EXTRA_ID_NUMBER, idNumber);
            startActivity(intent);
        } else {
            intent.setClass(IdCardConfirmActivity.this, FaceDetectExpActivity.class);
            intent.putExtra(EXTRA_USERNAME, name);
            intent.putExtra(EXTRA_ID_NUMBER, idNumber);
            startActivity(intent);
        }
    }

    /**
     * The checks are separate ifs, not else-if. Clearing a field with setText("") fires that
     * field's watcher, which then hides its clear button.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == returnButton) {
            finish();
        }
        if (v == nameClearButton && nameEdit != null) {
            nameEdit.setText("");
        }
        if (v == numberClearButton && numberEdit != null) {
            numberEdit.setText("");
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    //生命周期start
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to NBS and then defers to the superclass, so Back and other keys
        // keep their default handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,
                this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Started is reported before the superclass call and stopped in onStop, giving the monitor
        // a matching pair for each visible period.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    //生命周期end
}
