package com.example.u8x_ceqiang.base;

/**
 * A screen of the MVP pairs: the presenter is handed to it once it exists.
 */
public interface BaseView<T> {
    /**
     * BaseActivity.onCreate calls this after view binding and before initViews.
     */
    void setPresenter(T presenter);
}
