/*
 * Public-field project record with a name, path, count and time, plus the list of file entries
 * that belong to it.
 */
package com.example.u8x_ceqiang.bean;

import java.util.ArrayList;
import java.util.List;

/*项目信息*/
public class Bean_ProjFileInfo
{
	public String mFileProjectName = "";   //文件名
	public String mFileProjectDir = "";	   //文件路径
	public int mFileProjectNum;
	public String mFileProjectTime = "";   //时间
	public int nIsSelect = 0; 			   //是否被选中：1被选中,0没有
	public List<Bean_GJFileInfo> mstrArrFileGJ = new ArrayList<Bean_GJFileInfo>();
}
