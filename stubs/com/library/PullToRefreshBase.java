/*
 * Small replacement for the pull-to-refresh widget library com.library (not served by Maven
 * Central). Only what the app's dialogs use: a vertical container holding the real refreshable
 * view; with Mode.BOTH a drag down at the top / up at the bottom calls the OnRefreshListener2.
 */
package com.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Wraps the view from createRefreshableView and fires a refresh only on release, when the finger
 * moved four touch slops down from the start or up from the end; unlike the library, no pull
 * header is drawn while dragging.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Only DISABLED and BOTH exist here, and BOTH is the default; the library also has start-only
     * and end-only modes and defaults to pulling from the start.
     */
    public enum Mode {
        /** 不响应拉动 */
        DISABLED,
        /** 顶部下拉、底部上拉都刷新 */
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final int mPullDistance;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing = false;
    private float mDownY;
    private boolean mDownAtStart;
    private boolean mDownAtEnd;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mRefreshableView = createRefreshableView(context);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    /** 创建被包裹的实际视图 */
    protected abstract T createRefreshableView(Context context);

    /** 内容已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 内容已在底部，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    /** 刷新结束，之后才会再次响应拉动 */
    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMode != Mode.DISABLED && !mRefreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mDownAtStart = isReadyForPullStart();
                    mDownAtEnd = isReadyForPullEnd();
                    break;
                case MotionEvent.ACTION_UP:
                    float dy = ev.getY() - mDownY;
                    if (dy > mPullDistance && mDownAtStart && isReadyForPullStart()) {
                        refresh(true);
                    } else if (-dy > mPullDistance && mDownAtEnd && isReadyForPullEnd()) {
                        refresh(false);
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void refresh(boolean pullDown) {
        mRefreshing = true;
        if (mOnRefreshListener == null) {
            return;
        }
        if (pullDown) {
            mOnRefreshListener.onPullDownToRefresh(this);
        } else {
            mOnRefreshListener.onPullUpToRefresh(this);
        }
    }
}
