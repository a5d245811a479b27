/*
 * Declares the collection screen's view and presenter contract; the presenter starts sampling and
 * follows the screen's resume and destroy lifecycle.
 */
package com.example.u8x_ceqiang.collect;

import com.example.u8x_ceqiang.base.BasePresenter;
import com.example.u8x_ceqiang.base.BaseView;
import com.example.u8x_ceqiang.base.Base_App;

public class CjContract {

    //采集界面接口
    interface View extends BaseView<Presenter> {
    }

    //采集界面接中间者口
    interface Presenter extends BasePresenter {
        void startSocket(Base_App mApp);

        void onResume();

        void onDestroy();
    }

}
