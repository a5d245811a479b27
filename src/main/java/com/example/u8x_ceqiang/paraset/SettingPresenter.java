/*
 * Presenter for the settings contract, with a package-private constructor that takes a view and a
 * context.
 */
package com.example.u8x_ceqiang.paraset;

import android.content.Context;

public class SettingPresenter implements SettingContract.Presenter{
    SettingPresenter(SettingContract.View view, Context mContext){

    }
}
