/*
 * Connects the collection screen's views to CjActivity through ButterKnife. bind looks up each
 * required view by resource id in source and casts it into the matching activity field. For the
 * buttons and rows that react to taps, it also installs listeners that forward to the activity's
 * onClick, and for one button to onLongClick. Each view that gets a listener is also kept in the
 * returned InnerUnbinder, because unbind nulls the activity fields and still needs those views to
 * detach the listeners. bind runs once after the layout exists, and unbind runs once when the
 * views are no longer used; a second unbind throws.
 */
package com.example.u8x_ceqiang.collect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.u8x_ceqiang.R;

/**
 * T may be CjActivity or a subclass, and every field and handler touched here must stay
 * non-private on CjActivity because they are assigned and called directly from this class.
 */
public class CjActivity$$ViewBinder<T extends CjActivity> implements ViewBinder<T> {
  /**
   * Lookups run in order and stop at the first failure: findRequiredView throws if the id is
   * absent from source, castView throws if the view is not of the field's type, and the
   * description string names the field in that error.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that each view that gets a listener can be recorded in it as soon as it is
    // bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Reused for every lookup, and each block overwrites it before use.
    View view;
    view = finder.findRequiredView(source, R.id.tv_fST, "field 'm_tv_fST'");
    target.m_tv_fST = finder.castView(view, R.id.tv_fST, "field 'm_tv_fST'");
    view = finder.findRequiredView(source, R.id.tv_bosu, "field 'm_tv_bosu'");
    target.m_tv_bosu = finder.castView(view, R.id.tv_bosu, "field 'm_tv_bosu'");
    view = finder.findRequiredView(source, R.id.tv_fSA, "field 'm_tv_fSA'");
    target.m_tv_fSA = finder.castView(view, R.id.tv_fSA, "field 'm_tv_fSA'");
    view = finder.findRequiredView(source, R.id.lv_datast, "field 'm_lv_datast'");
    target.m_lv_datast = finder.castView(view, R.id.lv_datast, "field 'm_lv_datast'");
    view = finder.findRequiredView(source, R.id.tv_1024, "field 'tv_1024'");
    target.tv_1024 = finder.castView(view, R.id.tv_1024, "field 'tv_1024'");
    view = finder.findRequiredView(source, R.id.tv_70, "field 'tv_70'");
    target.tv_70 = finder.castView(view, R.id.tv_70, "field 'tv_70'");
    view = finder.findRequiredView(source, R.id.ll_list_title, "field 'm_ll_list_title'");
    target.m_ll_list_title = finder.castView(view, R.id.ll_list_title, "field 'm_ll_list_title'");
    view = finder.findRequiredView(source, R.id.tv_cs_type, "field 'm_tvCS_type'");
    target.m_tvCS_type = finder.castView(view, R.id.tv_cs_type, "field 'm_tvCS_type'");
    view = finder.findRequiredView(source, R.id.tv_cs_type_distance, "field 'm_tvCS_dis'");
    target.m_tvCS_dis = finder.castView(view, R.id.tv_cs_type_distance, "field 'm_tvCS_dis'");
    view = finder.findRequiredView(source, R.id.tv_fsa_scale, "field 'm_tv_fsa_scale'");
    target.m_tv_fsa_scale = finder.castView(view, R.id.tv_fsa_scale, "field 'm_tv_fsa_scale'");
    view = finder.findRequiredView(source, R.id.clasGraphView, "field 'm_clasGraphView'");
    target.m_clasGraphView = finder.castView(view, R.id.clasGraphView, "field 'm_clasGraphView'");
    // The description names both the field and onClick, so an error for a missing button reports
    // both bindings it would have broken.
    view = finder.findRequiredView(source, R.id.bt_caiyang, "field 'mBtnCaiyang' and method 'onClick'");
    target.mBtnCaiyang = finder.castView(view, R.id.bt_caiyang, "field 'mBtnCaiyang'");
    // Stored so unbind can reach the view to remove its listener, independently of the activity
    // field that unbind sets to null.
    unbinder.btCaiyangView = view;
    // The debouncing listener ignores further clicks that arrive before the current one has been
    // handled, so a fast double tap calls onClick once. Every click binding below shares the
    // single target.onClick, which receives the tapped view as p0 to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_canshu, "field 'mBtnCanshu' and method 'onClick'");
    target.mBtnCanshu = finder.castView(view, R.id.bt_canshu, "field 'mBtnCanshu'");
    unbinder.btCanshuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_fugai, "field 'mBtnFugai' and method 'onClick'");
    target.mBtnFugai = finder.castView(view, R.id.bt_fugai, "field 'mBtnFugai'");
    unbinder.btFugaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bianji, "field 'mTvBianji'");
    target.mTvBianji = finder.castView(view, R.id.tv_bianji, "field 'mTvBianji'");
    view = finder.findRequiredView(source, R.id.tv_tiaozheng, "field 'mTvTiaozheng'");
    target.mTvTiaozheng = finder.castView(view, R.id.tv_tiaozheng, "field 'mTvTiaozheng'");
    // A layout row is made clickable here, so taps anywhere on lin_tiaozheng reach onClick just
    // like the buttons.
    view = finder.findRequiredView(source, R.id.lin_tiaozheng, "field 'mLinTiaozheng' and method 'onClick'");
    target.mLinTiaozheng = finder.castView(view, R.id.lin_tiaozheng, "field 'mLinTiaozheng'");
    unbinder.linTiaozhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_bianji, "field 'mLinBianji' and method 'onClick'");
    target.mLinBianji = finder.castView(view, R.id.lin_bianji, "field 'mLinBianji'");
    unbinder.linBianjiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_sousuo, "field 'mBtSousuo' and method 'onClick'");
    target.mBtSousuo = finder.castView(view, R.id.bt_sousuo, "field 'mBtSousuo'");
    unbinder.btSousuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This is the only view with two handlers: short taps go through debouncing to onClick, and
    // long presses go straight to onLongClick.
    view = finder.findRequiredView(source, R.id.bt_tuichu, "field 'mBtTuichu', method 'onClick', and method 'onLongClick'");
    target.mBtTuichu = finder.castView(view, R.id.bt_tuichu, "field 'mBtTuichu'");
    unbinder.btTuichuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No debouncing here. The boolean from target.onLongClick tells Android whether the long press
    // was consumed, and true stops the normal click from also firing when the finger lifts.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_cequ_id, "field 'mTvCequId'");
    target.mTvCequId = finder.castView(view, R.id.tv_cequ_id, "field 'mTvCequId'");
    view = finder.findRequiredView(source, R.id.iv_hint, "field 'mIvTestHint'");
    target.mIvTestHint = finder.castView(view, R.id.iv_hint, "field 'mIvTestHint'");
    view = finder.findRequiredView(source, R.id.ll_cs_type_distance, "field 'll_cs_type_distance'");
    target.ll_cs_type_distance = finder.castView(view, R.id.ll_cs_type_distance, "field 'll_cs_type_distance'");
    view = finder.findRequiredView(source, R.id.ll_ceju_zengliang, "field 'll_ceju_zengliang'");
    target.ll_ceju_zengliang = finder.castView(view, R.id.ll_ceju_zengliang, "field 'll_ceju_zengliang'");
    view = finder.findRequiredView(source, R.id.tv_ceju_zengliang, "field 'tv_ceju_zengliang'");
    target.tv_ceju_zengliang = finder.castView(view, R.id.tv_ceju_zengliang, "field 'tv_ceju_zengliang'");
    view = finder.findRequiredView(source, R.id.bt_shanchu, "field 'mBtDelete' and method 'onClick'");
    target.mBtDelete = finder.castView(view, R.id.bt_shanchu, "field 'mBtDelete'");
    unbinder.btShanchuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_cundian, "field 'mBtnCundian' and method 'onClick'");
    target.mBtnCundian = finder.castView(view, R.id.bt_cundian, "field 'mBtnCundian'");
    unbinder.btCundianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_wenjian, "field 'mBtnFile' and method 'onClick'");
    target.mBtnFile = finder.castView(view, R.id.bt_wenjian, "field 'mBtnFile'");
    unbinder.btWenjianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bt_daoru, "field 'mBtnDaoru' and method 'onClick'");
    target.mBtnDaoru = finder.castView(view, R.id.bt_daoru, "field 'mBtnDaoru'");
    unbinder.btDaoruView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_dQDMin, "field 'm_tv_dQDMin'");
    target.m_tv_dQDMin = finder.castView(view, R.id.tv_dQDMin, "field 'm_tv_dQDMin'");
    view = finder.findRequiredView(source, R.id.tv_dQDAvg, "field 'm_tv_dQDAvg'");
    target.m_tv_dQDAvg = finder.castView(view, R.id.tv_dQDAvg, "field 'm_tv_dQDAvg'");
    view = finder.findRequiredView(source, R.id.tv_dQDSD, "field 'm_tv_dQDSD'");
    target.m_tv_dQDSD = finder.castView(view, R.id.tv_dQDSD, "field 'm_tv_dQDSD'");
    view = finder.findRequiredView(source, R.id.tv_fQDInfer, "field 'm_tv_fQDInfer'");
    target.m_tv_fQDInfer = finder.castView(view, R.id.tv_fQDInfer, "field 'm_tv_fQDInfer'");
    // The caller owns the returned unbinder and must call unbind on it exactly once.
    return unbinder;
  }

  /**
   * A binder for a subclass can override this to return its own InnerUnbinder subclass that clears
   * extra fields in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the target until unbind and holds the views whose listeners must be detached; a null
   * target marks bindings already cleared.
   */
  protected static class InnerUnbinder<T extends CjActivity> implements Unbinder {
    /**
     * Non-null from construction until the first unbind, then null.
     */
    private T target;

    /**
     * These view fields are package-private so bind can assign them directly. Each stays null
     * until bind reaches its view.
     */
    View btCaiyangView;

    View btCanshuView;

    View btFugaiView;

    View linTiaozhengView;

    View linBianjiView;

    View btSousuoView;

    View btTuichuView;

    View btShanchuView;

    View btCundianView;

    View btWenjianView;

    View btDaoruView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Declared final so subclasses cannot skip the null check and instead extend cleanup through
     * unbind(T). A second call throws IllegalStateException rather than touching an already
     * cleared activity.
     */
    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Cleanup runs before target is dropped, since unbind(T) needs the reference.
      unbind(target);
      target = null;
    }

    /**
     * Nulls every bound field so the activity no longer holds its views. It first detaches each
     * listener, because those listeners capture target and would otherwise keep the activity
     * reachable from the view tree.
     */
    protected void unbind(T target) {
      target.m_tv_fST = null;
      target.m_tv_bosu = null;
      target.m_tv_fSA = null;
      target.m_lv_datast = null;
      target.tv_1024 = null;
      target.tv_70 = null;
      target.m_ll_list_title = null;
      target.m_tvCS_type = null;
      target.m_tvCS_dis = null;
      target.m_tv_fsa_scale = null;
      target.m_clasGraphView = null;
      btCaiyangView.setOnClickListener(null);
      target.mBtnCaiyang = null;
      btCanshuView.setOnClickListener(null);
      target.mBtnCanshu = null;
      btFugaiView.setOnClickListener(null);
      target.mBtnFugai = null;
      target.mTvBianji = null;
      target.mTvTiaozheng = null;
      linTiaozhengView.setOnClickListener(null);
      target.mLinTiaozheng = null;
      linBianjiView.setOnClickListener(null);
      target.mLinBianji = null;
      btSousuoView.setOnClickListener(null);
      target.mBtSousuo = null;
      // Both listeners that bind installed on this view are removed.
      btTuichuView.setOnClickListener(null);
      btTuichuView.setOnLongClickListener(null);
      target.mBtTuichu = null;
      target.mTvCequId = null;
      target.mIvTestHint = null;
      target.ll_cs_type_distance = null;
      target.ll_ceju_zengliang = null;
      target.tv_ceju_zengliang = null;
      btShanchuView.setOnClickListener(null);
      target.mBtDelete = null;
      btCundianView.setOnClickListener(null);
      target.mBtnCundian = null;
      btWenjianView.setOnClickListener(null);
      target.mBtnFile = null;
      btDaoruView.setOnClickListener(null);
      target.mBtnDaoru = null;
      target.m_tv_dQDMin = null;
      target.m_tv_dQDAvg = null;
      target.m_tv_dQDSD = null;
      target.m_tv_fQDInfer = null;
    }
  }
}
