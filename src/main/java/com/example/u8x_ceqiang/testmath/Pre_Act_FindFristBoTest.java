/*
 * Presenter type implementing BasePresenter, with no members of its own.
 */
package com.example.u8x_ceqiang.testmath;

import com.example.u8x_ceqiang.base.BasePresenter;

public class Pre_Act_FindFristBoTest implements
		BasePresenter {
}
