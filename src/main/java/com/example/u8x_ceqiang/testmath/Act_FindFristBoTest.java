/*
 * Screen for reviewing saved first-wave test records. Each file in Const_DataPath.TEST_PATH holds
 * one DataStModel as JSON. data lists those files and its indices line up with the adapter rows.
 * Selecting a row, or pressing previous or next, re-reads that file and calls makeBoXing.
 * makeBoXing shows the travel time, velocity and amplitude, finds the cursor sites through
 * TsSiteUtil, and plots the waveform. A long press deletes a file after confirmation. Edit asks
 * for a new threshold (sYuZhi) and rewrites the file in place.
 */
package com.example.u8x_ceqiang.testmath;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.u8x_ceqiang.R;
import com.example.u8x_ceqiang.base.BaseActivity;
import com.example.u8x_ceqiang.base.ZView_Act_Comm_Title;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.collect.ClasGraphView;
import com.example.u8x_ceqiang.constant.Const_DataPath;
import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.CursorInfo;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.dlg.Dlg_Alert;
import com.example.u8x_ceqiang.dlg.Dlg_EditDataSelf;
import com.example.u8x_ceqiang.math.TsSiteUtil;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.example.u8x_ceqiang.utils.ToastUtils;
import com.example.u8x_ceqiang.utils.Util_Str;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Act_FindFristBoTest extends BaseActivity<Pre_Act_FindFristBoTest> implements View_Act_FindFristBoTest {

    @BindView(R.id.zview_act_findF_title)
    ZView_Act_Comm_Title zview_act_findF_title;

    @BindView(R.id.clasGraphView)
    ClasGraphView m_clasGraphView;

    @BindView(R.id.tv_fST)
    TextView m_tv_fST;    //传播时间
    @BindView(R.id.tv_bosu)
    TextView m_tv_bosu;   //波速度
    @BindView(R.id.tv_fSA)
    TextView m_tv_fSA;    //声幅
    @BindView(R.id.lv_findF_datast)
    ListView lv_findF_datast;

    /**
     * dfn gives three decimals and is used for velocity. dfo gives one decimal for travel time,
     * and dfz gives two for amplitude. For example, 12.3456 formats as 12.346, 12.3 and 12.35.
     */
    private DecimalFormat dfn = new DecimalFormat("0.000");
    private DecimalFormat dfo = new DecimalFormat("0.0");
    private DecimalFormat dfz = new DecimalFormat("0.00");

    /**
     * initData refills this same list object rather than replacing it. The adapter receives this
     * reference in initViews.
     */
    private List<File> data;
    private Adt_Act_FindFristBoTest adt_boTest;
    /**
     * Holds exactly one curve, the waveform of the selected record, for the graph view.
     */
    private LinkedList<ClasPointsInfo> m_WsList = null;

    private Dlg_EditDataSelf editDataSelf;

    @Override
    protected int getContentLayout() {
        return R.layout.act_findfristbotest;
    }

    @Override
    protected void initViews() {
        // initData must run before the adapter is built, because it creates data.
        initTitle();
        initData();
        adt_boTest = new Adt_Act_FindFristBoTest(this,data);
        lv_findF_datast.setAdapter(adt_boTest);
        initListenter();
        // Shows the first record when the screen opens. With no files, the fields keep their
        // layout defaults.
        if (data.size()>0) {
            String jsonStr = FileUtil.getInstance().readFileToString(data.get(0));
            makeBoXing(new Gson().fromJson(jsonStr, DataStModel.class));
        }
    }


    private void initTitle() {
        zview_act_findF_title.setmImgWifiVisible(false);
        zview_act_findF_title.setBlueTooth(false,"");
        zview_act_findF_title.setTitle("首波测试界面");
        zview_act_findF_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        if (m_WsList == null) {
            m_WsList = new LinkedList<>();
        }
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        // A null result, for example when the folder can't be listed, leaves data empty.
        File[] files = FileUtil.getInstance().orderByName(Const_DataPath.TEST_PATH);
        if (files != null) {
            for (int i = 0;i<files.length;i++){
                data.add(files[i]);
            }
        }
    }


    private void initListenter() {
        adt_boTest.setOnDataEditLisenter(new Adt_Act_FindFristBoTest.OnDataEditLisenter() {
            @Override
            public void onEditAction(int position) {
                showEditDataView(position);
            }

            @Override
            public void onClick(final int position) {
                adt_boTest.setClickItem(position);
                String jsonStr = FileUtil.getInstance().readFileToString(data.get(position));
                makeBoXing(new Gson().fromJson(jsonStr,DataStModel.class));
            }

            @Override
            public void onLongClick(final int position) {
                // Deletion takes effect only after the user confirms.
                final Dlg_Alert alert = new Dlg_Alert(Act_FindFristBoTest.this,"提示","确定删除这条数据？",true);
                alert.setListener(new Dlg_Alert.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            data.get(position).delete();
                            // After reloading, the selection is clamped to the new size. For
                            // example, deleting position 2 of 3 leaves 2 files, so position 1 is
                            // selected. Deleting the only file passes -1.
                            initData();
                            if (position>=data.size()){
                                adt_boTest.setClickItem(data.size()-1);
                            }else {
                                adt_boTest.setClickItem(position);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                alert.show();
            }
        });
    }

    private void showEditDataView(final int position) {
        // Opens a new editor only if none is showing.
        if (editDataSelf == null || !editDataSelf.isShowing()) {
            editDataSelf = new Dlg_EditDataSelf(this);
            editDataSelf.setOnEditOKLisenter(new Dlg_EditDataSelf.OnEditOKLisenter() {
                @Override
                public void onEdit(boolean isOk, String dataS) {
                    if (isOk) {
                        // Returns before dissEditDataView, so an empty entry keeps the dialog open
                        // for another try.
                        if (Util_Str.isEmpty(dataS)) {
                            ToastUtils.showToast(Act_FindFristBoTest.this,"数据不能为空");
                            return;
                        } else {
                            String jsonStr = FileUtil.getInstance().readFileToString(data.get(position));
                            DataStModel model = new Gson().fromJson(jsonStr,DataStModel.class);
                            // The entered threshold is parsed as int and narrowed to short, so
                            // values outside the short range wrap; text that is not a number keeps
                            // the dialog open like empty input.
                            try {
                                model.sYuZhi =(short) Integer.parseInt(dataS);
                            } catch (NumberFormatException e) {
                                ToastUtils.showToast(Act_FindFristBoTest.this,"数据格式错误");
                                return;
                            }
                            String flagStr = new Gson().toJson(model);
                            // Recreates the data folder if it has gone missing, so the save has
                            // somewhere to write.
                            File pathFile = new File(Const_DataPath.TEST_PATH);
                            if (!pathFile.exists()){
                                pathFile.mkdirs();
                            }
                            // Targets the same file name inside TEST_PATH and deletes it first, so
                            // the save replaces the old content.
                            File file = new File(Const_DataPath.TEST_PATH+data.get(position).getName());
                            if (file.exists()) {
                                file.delete();
                            }
                            FileUtil.getInstance().SaveFileTest(flagStr,file);
                            ToastUtils.showToast(Act_FindFristBoTest.this,"编辑成功");
                        }
                    }
                    // Reached on cancel or after a successful save, and closes the editor either
                    // way.
                    dissEditDataView();
                }
            });
            editDataSelf.show();
        }
    }

    private void dissEditDataView() {
        if (editDataSelf != null && editDataSelf.isShowing()){
            editDataSelf.dismiss();
        }
    }


    @OnClick({R.id.bt_findF_before,R.id.bt_findF_next})
    public void onClick(View view) {
        // With no files there is nothing to step through, so both buttons do nothing.
        if (data.isEmpty()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_findF_before:
                int position = adt_boTest.getClickItem() - 1;
                // The buttons do nothing while the list is empty, so the wrapped index is always
                // a valid position.
                if (position < 0)
                    position = data.size() - 1;
                adt_boTest.setClickItem(position);
                String jsonStr = FileUtil.getInstance().readFileToString(data.get(position));
                makeBoXing(new Gson().fromJson(jsonStr,DataStModel.class));
                // Scrolls the list so the newly selected row is visible.
                lv_findF_datast.setSelection(position);
                break;
            case R.id.bt_findF_next:
                // Wraps past the end back to the start. For example, with 3 files, 2 + 1 = 3
                // becomes 0.
                int position1 = adt_boTest.getClickItem() + 1;
                if (position1 >= data.size())
                    position1 = 0;
                adt_boTest.setClickItem(position1);
                String jsonStr1 = FileUtil.getInstance().readFileToString(data.get(position1));
                makeBoXing(new Gson().fromJson(jsonStr1,DataStModel.class));
                lv_findF_datast.setSelection(position1);
                break;
        }
    }

    @Override
    public void setPresenter(Pre_Act_FindFristBoTest presenter) {
        if (presenter == null) {
            new Pre_Act_FindFristBoTest();
        }
    }

    /**
     * 功能描述：
     *    从数据中获得基线，寻找有效的A点和T点，显示参数并绘制波形
     * 参数描述：
     *     model 波形数据
     */
    private void makeBoXing(DataStModel model) {
        int[] nNidx = new int[3];
        // Runs before the null check, so a null model still resets the labels to their defaults.
        SetDataSt(model);
        if (model == null) {
            return;
        }
        // The threshold and amplitude go into shared singletons before the index search, which
        // runs through TsSiteUtil.
        TsSiteUtil.getInstance().nYuZhi = model.sYuZhi;
        Bean_SocketDataOp.getInstance().setAMP(model.nAmp);

        //从波形数据中查找有效的传播时间采点
        TsSiteUtil.getInstance().getBoGuOrBoFengNidxNew(nNidx, model.WS_DAT, model.nBaseLine, model.nGap, model.iAdDelay,false);
        CursorInfo.getInstance().setnSTSite((short)nNidx[1]);
        CursorInfo.getInstance().setnSASite((short)nNidx[0]);

        ClasPointsInfo classpoints = new ClasPointsInfo();
        for (int i = 0; i < model.getWS_DAT().length; i++) {
            // Each point is the baseline minus the sample, so a sample below the baseline plots
            // positive. For example, baseline 100 and sample 90 gives 10.
            classpoints.addPoint(i, model.nBaseLine - model.WS_DAT[i]);
        }
        // The graph uses the travel-time site stored in the model, not nNidx[1] computed above.
        classpoints.nSTSite = model.getnSTSite();
        classpoints.fMeasurePointSite = model.getfCedian();
        m_WsList.clear();
        m_WsList.add(classpoints);
        m_clasGraphView.setPointsAndDrawType(m_WsList);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null) {
                v.getWindowToken();
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 功能描述：
     *     显示传播时间，波速度和声幅
     * 参数描述：
     *    dataStModel 数据，为空时显示默认值
     */
    private void SetDataSt(DataStModel dataStModel) {
        if (dataStModel == null) {
            m_tv_fST.setText(dfo.format(0));
            m_tv_bosu.setText("--");
            m_tv_fSA.setText("0.00");
            return;
        }

        m_tv_fST.setText(dfo.format(dataStModel.getfST()));
        // A velocity of zero or below is shown as "--" instead of a number.
        if (dataStModel.getfSV() <= 0) {
            m_tv_bosu.setText("--");
        } else {
            m_tv_bosu.setText(""+dfn.format(dataStModel.getfSV()));
        }
        m_tv_fSA.setText(""+dfz.format(dataStModel.getfSA()));
    }
}
