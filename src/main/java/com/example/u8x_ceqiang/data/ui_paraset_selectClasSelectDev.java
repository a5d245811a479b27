/*
 * Public-field holder for one selectable device row: two name strings, an id, strBeiZhu and a
 * selected flag.
 */
package com.example.u8x_ceqiang.data;

public class ui_paraset_selectClasSelectDev {
	public String 	strUserName;
	public int 		id;
	public String 	strDevSN;
	public String 	strBeiZhu;
	public boolean 	bSelected;
}
