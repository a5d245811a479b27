/*
 * Plain message holder: a type code plus one int and one string payload.
 */
package com.example.u8x_ceqiang.bean;

public class Bean_BusMess
{
	public int what;
	public int datai;
	public String datas;
}
