package com.example.u8x_ceqiang.utils;

/**
 * Wi-Fi 工具：调用处只声明了该类型的字段，未调用任何成员
 */
public class WiFiUtils {
}
