/*
 * Callbacks that report a network task's failure message, its success, or its progress counts.
 */
package com.example.net;

public interface OnNetWorkListener {
    public void onFailure(String strMessage);

    public void onSuccess();

    public void onLoading(long count, long current);

}
