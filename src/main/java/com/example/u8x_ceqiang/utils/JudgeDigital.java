/*
 * Adds one to the digits at the end of a name: "pile12" gives "pile13" and "a09" gives "a10". A
 * name with no digits at the end gets "1" appended, so "abc" gives "abc1".
 */
package com.example.u8x_ceqiang.utils;

public class JudgeDigital {
    private static JudgeDigital mInstance = null;

    public static JudgeDigital getInstance(){
        if(mInstance == null){
            mInstance = new JudgeDigital();
        }
        return mInstance;
    }

    //将字符串末尾的数字加一，无数字时补1
    public String GetDigitalPile(String strData){
        String strName = "";
        String strDigital = "";
        int nDigital = 1;
        for(int i = strData.length() - 1; i >= 0; i--){
            if(Character.isDigit(strData.charAt(i))){
                strDigital = String.valueOf(strData.charAt(i)) + strDigital;
            }else{
                // strName stays empty when every character is a digit, so "123" gives "124".
                strName = strData.substring(0, i + 1);
                break;
            }
        }
        if(!strDigital.equals("")) nDigital = Integer.parseInt(strDigital) + 1;
        return strName + nDigital;
    }

}
