// Stand-in for the Baidu OCR UI module's camera screen (ocr_ui CameraActivity). There is no camera
// on this host: the photo the camera would write to the extra "outputFilePath" is put there by the
// host (a test or the demo). The shutter (android.R.id.button1) takes that photo and hands it on with
// handlePicture(contentType); with no photo there it takes none.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.File;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button shutter = new Button(this);
        shutter.setId(android.R.id.button1);
        shutter.setText("拍照");
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new File(getIntent().getStringExtra("outputFilePath")).isFile()) {
                    handlePicture(getIntent().getStringExtra("contentType"));
                }
            }
        });
        setContentView(shutter);
    }

    /** The photo is taken; the module's own screen would show it for confirmation (none here). */
    public void handlePicture(String type) {
    }

    /** Hides the photo shown for confirmation (none here). */
    public void hideView() {
    }
}
