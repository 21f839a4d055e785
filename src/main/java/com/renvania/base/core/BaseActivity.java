package com.renvania.base.core;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's screens: sets the content view from {@link #getLayoutId()}, then calls
 * {@link #initView()}. A screen with @Subscribe methods receives EventBus events while it exists.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private boolean alive;
    /** The page a list screen asks for next. */
    public int page = 1;

    public abstract int getLayoutId();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alive = true;
        setContentView(getLayoutId());
        initView();
        if (subscribes() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    private boolean subscribes() {
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        alive = false;
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** True from onCreate until the screen finishes or is destroyed. */
    public boolean isActivityAlive() {
        return alive && !isFinishing();
    }

    /**
     * Draws the screen under a transparent status bar; darkText picks dark status-bar icons,
     * fullScreen hides the status bar.
     */
    public void initStatusBar(boolean darkText, boolean fullScreen) {
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (darkText) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        if (fullScreen) flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public void setStatusBar(boolean darkText, boolean fullScreen) { initStatusBar(darkText, fullScreen); }

    public void setTopViewVisible(boolean darkText, boolean fullScreen) { initStatusBar(darkText, fullScreen); }
    public void setDarkTextStyle(boolean darkText, boolean fullScreen) { initStatusBar(darkText, fullScreen); }
}
