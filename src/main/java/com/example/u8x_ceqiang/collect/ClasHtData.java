/*
 * Holds the text fields of one HT query record, each initialised to an empty string rather than
 * null.
 */
package com.example.u8x_ceqiang.collect;

/**
 * HT查询数据口
 */
public class ClasHtData {
    public ClasHtData() {
        strNidx = "";
        strWeiTuoNo = "";
        strGouJianNo = "";
        strCQNum = "";
        strHTAvg = "";
        strTestDate = "";
    }

    public String strNidx;//索引号
    public String strWeiTuoNo;//委托编号
    public String strGouJianNo;//构件编号
    public String strCQNum;//测区编号
    public String strHTAvg;//测试平均值
    public String strTestDate;//测试日期
}
