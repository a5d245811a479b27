/*
 * Holds the View and Presenter interfaces for the settings screen, both extending the base types
 * without adding methods.
 */
package com.example.u8x_ceqiang.paraset;

import com.example.u8x_ceqiang.base.BasePresenter;
import com.example.u8x_ceqiang.base.BaseView;

public class SettingContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
