/*
 * Gives every screen the same start-up order: apply the application theme, inflate the layout,
 * bind views, let the subclass install its presenter, run initViews, then register with EventBus.
 * Bean_BusMess events arrive on the main thread and are handed to messEvent, and onDestroy
 * unregisters before the activity is torn down.
 */
package com.example.u8x_ceqiang.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.u8x_ceqiang.PreferenceHelper;
import com.example.u8x_ceqiang.bean.Bean_BusMess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Common frame of the screens: theme, layout, view binding, presenter and the EventBus messages
 * that BlueService posts.
 */
public abstract class BaseActivity<P> extends Activity implements BaseView<P> {
    protected P mPresenter;
    protected Base_App AppDatPara;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and before the layout is inflated, or the
        // views are built with the previous theme.
        setTheme(((Base_App) getApplication()).nTheme);
        super.onCreate(savedInstanceState);
        AppDatPara = (Base_App) getApplication();
        setContentView(getContentLayout());
        ButterKnife.bind(this);
        // Passes the field's current value; a subclass may ignore the argument and create its
        // presenter here, since initViews runs right after and may use it.
        setPresenter(mPresenter);
        initViews();
        EventBus.getDefault().register(this);
    }

    protected abstract int getContentLayout();

    protected abstract void initViews();

    //重新启动界面, 使保存的主题生效
    public void reload() {
        // The saved theme is copied into the application first, so onCreate of the restarted
        // instance applies it; the 0, 0 transition hides the restart.
        AppDatPara.nTheme = PreferenceHelper.getTheme(this);
        Intent intent = getIntent();
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBusMess(Bean_BusMess mess) {
        messEvent(mess);
    }

    /**
     * Empty by default; subclasses override it to react to bus messages.
     */
    protected void messEvent(Bean_BusMess mess) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
