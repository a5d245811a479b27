package com.example.u8x_ceqiang.constant;

import com.example.u8x_ceqiang.path.File_Path;

/**
 * @description： 文件浏览模块用到的数据
 */


public class Const_Browse_Type {

    /**
     *  创建文件保存类型
     */
    public static final String[] FILE_TYPE = {".UPX",File_Path.FILE_SAVE_TYPE,".UQ",".U9D"};

    /**
     * 创建数据库Proj
     */
    public static  final String[] DB_PROJ_TYPE ={"CZProJ","CQProJ","CUProJ","CSProJ"};

    /**
     * 创建数据库GJ表
     */
    public static  final String[] DB_GJ_TYPE = {"CZGJ","CQGJ","CUGJ","CSGJ"};

    /**
     * 保存文件路径名
     */
    public static final String[] SAVE_FILE_PATH = {"测桩数据","测强数据","测缺数据","测深数据"};


}
