/*
 * Pairs the View and Presenter interfaces of the file-browse screen in a model-view-presenter
 * split. The presenter owns the project and entry data and performs selection, sorting, deletion,
 * upload and copying. It drives the view through callbacks that redraw the lists and switch title
 * styles. Both interfaces are package-private, so only classes in the browse package can implement
 * them.
 */
package com.example.u8x_ceqiang.browse;

import android.os.Handler;

import androidx.documentfile.provider.DocumentFile;

import com.example.u8x_ceqiang.base.BasePresenter;
import com.example.u8x_ceqiang.base.BaseView;
import com.example.u8x_ceqiang.bean.Bean_ProjFileInfo;

import java.util.List;

/*
* 文件浏览界面的Contract
* */
public class BrowseFileContract {
    /**
     * Implemented by the browse screen; BaseView supplies the link to its Presenter.
     */
    interface View extends BaseView<Presenter>{
        //设置各个项目未被选中的情况下标题的样式
        public void setProJTitleText(boolean bCaoZuo,boolean bFengShan);
        //设置当前项目下工文件未被选中的情况下标题的样式
        public void setGJTitleText(boolean bCaoZuo,boolean bFengShan);
        //各个项目下所有工文件都被选中的情况下标题的样式
        public void setProJAllselText(boolean selected);
        // 当前项目下所有工文件都被选中的情况下标题的样式
        public void setGJAllselText(boolean bFengShan);
        //更新各个项目和当前项目下工文件的所有List
        public void initListView(int nIndex, List<Bean_ProjFileInfo> mProjectList, boolean bFengShan,boolean mIsCaoZuo);
        //更新适配器
        public void updateAdapter();
        //更新当前项目下工文件List
        public void updateGjList(List<Bean_ProjFileInfo> projectList);
        //找到内存信息
        public void InitMemory();
    }
    /**
     * Most methods take nStartPosition, the index that the presenter's operations are applied
     * relative to.
     */
    interface Presenter extends BasePresenter {
        //初始化各个项目和当前项目下工文件List
        public void initData(int nStartPosition);
        //项目全选的情况下处理其列表各个项目下所有工文件的选中情况
        public void initSelect(int mProjectSel,int mGJSel,boolean bFlag);
        //设置各个项目和当前项目下工文件List的选中情况
        public void selectAllProJ(int nStartPosition,boolean bFlag);
        /**
         * Takes the project index in addition to nStartPosition, unlike selectAllProJ.
         */
        public void selectAllGJ(int nStartPosition, int mProjectSel, boolean bFlag);
        //更新当前项目和工文件选中情况
        public void updateProJandGjSelectByProJClick(int nStartPosition);
        /**
         * Takes the clicked entry index nGJSel alongside nStartPosition.
         */
        public void updateProJandGjSelectByGJClick(int nStartPosition, int nGJSel);
        //删除各个项目下选中的工文件或者当前项目下选中的工文件
        public void DelOperation(int nStartPosition, int nAccessWay);
        //串口上传或者蓝牙上传到PC端
        public void onUpLoad(Handler mHandler, int accessWay);
        //初始化当前各个项目和工文件选中情况
        public void updateAllSel(int nStartPosition);
        //退出浏览
        public void ExitBrowse();
        //各个项目按照名称排序
        public void projectNameSort();
        //各个项目按照时间排序
        public void projectTimeSort();
        //当前工文件按名称排序
        public void componentNameSort(int nStartPosition);
        //当前工文件按时间排序
        public void componentTimeSort(int nStartPosition);
        //复制文件到某个文件夹
        public void copyEvent(int nStartPosition);
        /**
         * Variant of copyEvent that takes an explicit DocumentFile as the target.
         */
        public void copyDocumentFile(int nStartPosition, DocumentFile file);
        //浏览某个工文件之后的操作
        public void BrowseGjFile(int nStartPosition, int nSelSub);
    }
}
