/*
 * Wires an Act_FindFristBoTest to its layout. Each annotated field is looked up by view id and
 * cast to its field type. The previous and next buttons forward clicks to target.onClick through a
 * listener that drops rapid repeats. bind returns an InnerUnbinder that keeps the two button
 * views. Its unbind clears the fields and detaches the click listeners, and it can run only once.
 */
package com.example.u8x_ceqiang.testmath;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.collect.ClasGraphView;

public class Act_FindFristBoTest$$ViewBinder<T extends Act_FindFristBoTest> implements ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the inflated layout, so a layout without one
   * of these views fails here during binding.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.zview_act_findF_title, "field 'zview_act_findF_title'");
    target.zview_act_findF_title = finder.castView(view, R.id.zview_act_findF_title, "field 'zview_act_findF_title'");
    view = finder.findRequiredView(source, R.id.clasGraphView, "field 'm_clasGraphView'");
    target.m_clasGraphView = finder.castView(view, R.id.clasGraphView, "field 'm_clasGraphView'");
    view = finder.findRequiredView(source, R.id.tv_fST, "field 'm_tv_fST'");
    target.m_tv_fST = finder.castView(view, R.id.tv_fST, "field 'm_tv_fST'");
    view = finder.findRequiredView(source, R.id.tv_bosu, "field 'm_tv_bosu'");
    target.m_tv_bosu = finder.castView(view, R.id.tv_bosu, "field 'm_tv_bosu'");
    view = finder.findRequiredView(source, R.id.tv_fSA, "field 'm_tv_fSA'");
    target.m_tv_fSA = finder.castView(view, R.id.tv_fSA, "field 'm_tv_fSA'");
    view = finder.findRequiredView(source, R.id.lv_findF_datast, "field 'lv_findF_datast'");
    target.lv_findF_datast = finder.castView(view, R.id.lv_findF_datast, "field 'lv_findF_datast'");
    // The button is kept in the unbinder so its listener can be removed later. The button is not
    // stored on the activity.
    view = finder.findRequiredView(source, R.id.bt_findF_before, "method 'onClick'");
    unbinder.btFindFBefore = view;
    // DebouncingOnClickListener swallows further clicks until the main loop runs again, so a
    // double tap gives one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_findF_next, "method 'onClick'");
    unbinder.btFindFNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    return unbinder;
  }

  /**
   * A subclass can override this to supply its own unbinder type.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends Act_FindFristBoTest> implements Unbinder {
    private T target;

    View btFindFBefore;

    View btFindFNext;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call to unbind throws, because target is set to null after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field and removes both click listeners, so the views no longer call back
     * into the activity.
     */
    protected void unbind(T target) {
      target.zview_act_findF_title = null;
      target.m_clasGraphView = null;
      target.m_tv_fST = null;
      target.m_tv_bosu = null;
      target.m_tv_fSA = null;
      target.lv_findF_datast = null;

      btFindFBefore.setOnClickListener(null);
      btFindFNext.setOnClickListener(null);
    }
  }
}
