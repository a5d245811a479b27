/*
 * Default server host and port, held as mutable static fields.
 */
package com.example.u8x_ceqiang.bean;

public class Bean_NetParam
{
	public static String strMoRenIp = "203.0.113.10";
	public static int nMoRenPort = 2234;
}
