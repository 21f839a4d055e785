// Stand-in for the Baidu face SDK UI module's base screen: a plain Activity.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
