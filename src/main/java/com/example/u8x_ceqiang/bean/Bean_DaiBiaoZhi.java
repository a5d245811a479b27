/*
 * Groups the measurement points of one named, timed record and derives the average sound time,
 * speed and amplitude over them. Points are added with only a distance, and their readings start
 * at -1 until they are set. calculAcg has to be called again after readings change for the
 * averages to be current.
 */
package com.example.u8x_ceqiang.bean;

import com.example.u8x_ceqiang.data.ClasPointsInfo;
import com.example.u8x_ceqiang.data.DataStModel;

import java.util.ArrayList;
import java.util.List;

public class Bean_DaiBiaoZhi
{
    private float       avgSV;                  // 平均声速
    private float       avgST;                  // 平均声时
    private float       avgSA;                  // 平均波幅
    private String      name;
    private String      time;
    /**
     * getPoints returns this list itself, so callers can add or remove points without going
     * through addPoint.
     */
    private List<Point> points = new ArrayList<Point>();

    public float getAvgSV() {
        return avgSV;
    }

    public void setAvgSV(float avgSV) {
        this.avgSV = avgSV;
    }

    public float getAvgST() {
        return avgST;
    }

    public void setAvgST(float avgST) {
        this.avgST = avgST;
    }

    public float getAvgSA() {
        return avgSA;
    }

    public void setAvgSA(float avgSA) {
        this.avgSA = avgSA;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<Point> getPoints() {
        return points;
    }

    /**
     * Each average uses only the points whose value for that measure is above 0, so unset (-1) and
     * zero readings are skipped, and each measure can have its own count. Example: sound times 10,
     * -1 and 20 give avgST 15.
     */
    public void calculAcg()
    {
        float AllSV = 0;
        float AllSA = 0;
        float AllST = 0;
        int nSVNum = 0, nSANum = 0, nSTNum = 0;
        Point point;
        for (int i = 0; i < points.size(); i++)
        {
            point = points.get(i);
            if (point.getShengshi() > 0)
            {
                AllST += point.getShengshi();
                nSTNum++;
            }

            if (point.getShengsv() > 0)
            {
                AllSV += point.getShengsv();
                nSVNum++;
            }

            if (point.getBofu() > 0)
            {
                AllSA += point.getBofu();
                nSANum++;
            }
        }

        // Each average is reset before dividing, so a measure with no positive reading ends at 0
        // instead of keeping an old result.
        this.avgST = 0;
        if (nSTNum > 0)
            this.avgST = AllST / nSTNum;

        this.avgSA = 0;
        if (nSANum > 0)
            this.avgSA = AllSA / nSANum;

        this.avgSV = 0;
        if (nSVNum > 0)
            this.avgSV = AllSV / nSVNum;
    }

    public void addPoint(int ceju) {
        points.add(new Point(ceju));
    }

    /**
     * Point is an inner non-static class, so each Point is created through a Bean_DaiBiaoZhi
     * instance, as addPoint does.
     */
    public class Point
    {
        private DataStModel    dataStModel;  // 原始数据
        private ClasPointsInfo pointInfo;    // 测点信息
        private int            ceju;         // 测距
        /**
         * -1 marks an unset reading, which calculAcg ignores.
         */
        private float          shengshi = -1;// 声时
        private float          shengsv  = -1;// 声速
        private float          bofu     = -1;// 波幅

        public Point(int ceju) {
            this.ceju = ceju;
        }

        public DataStModel getDataStModel() {
            return dataStModel;
        }

        public void setDataStModel(DataStModel dataStModel) {
            this.dataStModel = dataStModel;
        }

        public ClasPointsInfo getPointInfo() {
            return pointInfo;
        }

        public void setPointInfo(ClasPointsInfo pointInfo) {
            this.pointInfo = pointInfo;
        }

        public int getCeju() {
            return ceju;
        }

        public void setCeju(int ceju) {
            this.ceju = ceju;
        }

        public float getShengshi() {
            return shengshi;
        }

        public void setShengshi(float shengshi) {
            this.shengshi = shengshi;
        }

        public float getShengsv() {
            return shengsv;
        }

        public void setShengsv(float shengsv) {
            this.shengsv = shengsv;
        }

        public float getBofu() {
            return bofu;
        }

        public void setBofu(float bofu) {
            this.bofu = bofu;
        }
    }
}
