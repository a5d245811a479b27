/*
 * View contract extending BaseView, typed on Pre_Act_FindFristBoTest, adding no methods.
 */
package com.example.u8x_ceqiang.testmath;

import com.example.u8x_ceqiang.base.BaseView;

public interface View_Act_FindFristBoTest extends
		BaseView<Pre_Act_FindFristBoTest> {
}
