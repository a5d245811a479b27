/*
 * Carries an SQL statement, binary data and the device fields that NetTime puts into its request.
 */
package com.example.net;

/*
SQL语句配置
 */
public class SQLConfiguration {
    public byte[] arrBlob = null;//二进制数据数组
    public String strSQL = "";//SQL语句
    public String strDevID = "01234567890123456";
    public String strDevType = "A";
    public String strDevVer = "0.00";
}
