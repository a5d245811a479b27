/*
 * Stores values in Android SharedPreferences in two ways. Instances write any serializable object
 * to a chosen preferences file, first Java-serializing it and then Base64-encoding it as a string,
 * and getObject reverses those steps. The static methods read and write plain strings in the fixed
 * file "CQSPFile", using the application instance from Base_App as their context.
 */
package com.example.u8x_ceqiang.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.example.u8x_ceqiang.base.Base_App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class CQSharedPreUtil {
    /**
     * Fixed file used by the static string helpers only.
     */
    private static String fileName = "CQSPFile";

    //存储蓝牙名的地址
    public static String blueBondName = "blueBondName";

    private Context mContext;
    private String mFileName;

    /**
     * 调用时判空
     *
     * @param context
     * @param name
     */
    public CQSharedPreUtil(Context context, String name) {
        // The context is not checked here; the caller must pass a non-null one.
        mContext = context;
        mFileName = name;
    }

    /**
     * A value that cannot be serialized raises an IOException inside writeObject, which is caught,
     * so nothing is stored.
     */
    public void setObject(String key, Object object) {
        SharedPreferences sp = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        //创建字节输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            //创建对象输出流，并封装字节流
            out = new ObjectOutputStream(baos);
            //将对象写入字节流
            out.writeObject(object);
            //将字节流编码成base64的字符串
            String objectVal = new String(Base64.encode(
                    baos.toByteArray(), Base64.DEFAULT));

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, objectVal);
            // commit writes synchronously on the calling thread; the static putStringToSp uses
            // apply, which writes in the background.
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The cast to T is unchecked; a stored value of another type throws ClassCastException where
     * the caller assigns the result.
     */
    public <T> T getObject(String key) {
        SharedPreferences sp = mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
        if (sp.contains(key)) {
            String objectVal = sp.getString(key, null);
            // Decodes with the same DEFAULT flag used for encoding in setObject.
            byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                T t = (T) ois.readObject();
                return t;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the key is missing or when reading back fails, so null means either case.
        return null;
    }

    /**
     * 存入字符串
     *
     * @param key
     * @param value
     */
    public static void putStringToSp(String key, String value) {
        // Uses the application instance from Base_App, so it works without a Context argument.
        SharedPreferences sp = Base_App.getInstance().
                getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 取出字符串
     *
     * @param key
     * @return
     */
    public static String getSpString(String key) {
        SharedPreferences sp = Base_App.getInstance().
                getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // A missing key returns an empty string rather than null.
        return sp.getString(key, "");
    }
}
