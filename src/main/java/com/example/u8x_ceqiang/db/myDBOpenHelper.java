/*
 * Creates and opens the app's SQLite database, named by File_Path.DB_PATH_NAME, at schema version
 * 1. onCreate builds the device registration, SysPara, four project (CZ, CQ, CU, CS) and four GJ
 * tables, plus ProInfo and PileInfo; onUpgrade runs the same statements. Every statement uses IF
 * NOT EXISTS, so an upgrade only adds missing tables and never changes the columns of an existing
 * one. CZGJ holds nGuanNum and fPileLenth where the other three GJ tables hold nRecordNum.
 */
package com.example.u8x_ceqiang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.u8x_ceqiang.path.File_Path;

public class myDBOpenHelper extends SQLiteOpenHelper {
	public static final String mDbName = File_Path.DB_PATH_NAME;

	/**
	 * Lets the caller choose the name, cursor factory and version; the one-argument constructor
	 * fixes the name and uses version 1.
	 */
	public myDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public myDBOpenHelper(Context context) {
		// The version stays 1, so onUpgrade runs only if a helper opens the same file with a
		// higher version.
		super(context, mDbName, null, 1);
	}

	/**
	 * Runs when the database file is first created, on the first getReadableDatabase or
	 * getWritableDatabase call. SQLite treats nvarchar as text and float as real affinity, and
	 * does not strictly enforce either.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		//注册设备表
		db.execSQL("CREATE TABLE IF NOT EXISTS RegDevTable(id integer PRIMARY KEY AUTOINCREMENT,strDevSN nvarchar,strUserName nvarchar,strBeiZhu nvarchar)");

		//系统参数
		db.execSQL("CREATE TABLE IF NOT EXISTS SysPara(id integer PRIMARY KEY AUTOINCREMENT,strDevType nvarchar,strDevNO nvarchar,nVer int,strServIP nvarchar,strWifiName nvarchar,strUserName nvarchar,nSensorLMD int,bPhoneSound int,bDevSound int,bAutoPowerOff int)");

		// 各类型工程表
		db.execSQL("CREATE TABLE IF NOT EXISTS CZProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");
		// The four project tables share one schema and differ only in name; DBService chooses
		// among them by nSoftType.
		db.execSQL("CREATE TABLE IF NOT EXISTS CQProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CUProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CSProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");

		// 各类型管件表
		db.execSQL("CREATE TABLE IF NOT EXISTS CZGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nGuanNum int,fPileLenth float,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");
		// These three GJ tables share one schema and store nRecordNum, which insertGJ and updateGJ
		// write.
		db.execSQL("CREATE TABLE IF NOT EXISTS CQGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nRecordNum int,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CUGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nRecordNum int,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CSGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nRecordNum int,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");

		//工程表
		db.execSQL("CREATE TABLE IF NOT EXISTS ProInfo(nId integer PRIMARY KEY AUTOINCREMENT,strProName nvarchar,strProTime nvarchar,str1 nvarchar,str2 nvarchar,str3 nvarchar,str4 nvarchar)");

		//管件表
		db.execSQL("CREATE TABLE IF NOT EXISTS PileInfo(nId integer PRIMARY KEY AUTOINCREMENT,strPileName nvarchar,nProNidx nvarchar,fPileLenth float,nGuanNum int,strPileTime nvarchar,bIsUpload boolean,str1 nvarchar,str2 nvarchar,str3 nvarchar,str4 nvarchar,str5 nvarchar)");
	}

	/**
	 * Repeats onCreate's statements, so any table that already exists keeps its old columns.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		//注册设备表
		db.execSQL("CREATE TABLE IF NOT EXISTS RegDevTable(id integer PRIMARY KEY AUTOINCREMENT,strDevSN nvarchar,strUserName nvarchar,strBeiZhu nvarchar)");

		//系统参数
		db.execSQL("CREATE TABLE IF NOT EXISTS SysPara(id integer PRIMARY KEY AUTOINCREMENT,strDevType nvarchar,strDevNO nvarchar,nVer int,strServIP nvarchar,strWifiName nvarchar,strUserName nvarchar,nSensorLMD int,bPhoneSound int,bDevSound int,bAutoPowerOff int)");

		// 各类型工程表
		db.execSQL("CREATE TABLE IF NOT EXISTS CZProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");
		// These project statements match onCreate and leave existing project tables as they are.
		db.execSQL("CREATE TABLE IF NOT EXISTS CQProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CUProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CSProJ(nProJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar, strProJCreateTime nvarchar)");

		// 各类型管件表
		db.execSQL("CREATE TABLE IF NOT EXISTS CZGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nGuanNum int,fPileLenth float,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");
		// These GJ statements match onCreate and leave existing GJ tables as they are.
		db.execSQL("CREATE TABLE IF NOT EXISTS CQGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nRecordNum int,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CUGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nRecordNum int,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");
		db.execSQL("CREATE TABLE IF NOT EXISTS CSGJ(nGJId integer PRIMARY KEY AUTOINCREMENT,strProJName nvarchar,strGJName nvarchar,nRecordNum int,strGJUpdateTime nvarchar,nGJUpLoadStatus int)");

		//工程表
		db.execSQL("CREATE TABLE IF NOT EXISTS ProInfo(nId integer PRIMARY KEY AUTOINCREMENT,strProName nvarchar,strProTime nvarchar,str1 nvarchar,str2 nvarchar,str3 nvarchar,str4 nvarchar)");

		//管件表
		db.execSQL("CREATE TABLE IF NOT EXISTS PileInfo(nId integer PRIMARY KEY AUTOINCREMENT,strPileName nvarchar,nProNidx nvarchar,fPileLenth float,nGuanNum int,strPileTime nvarchar,bIsUpload boolean,str1 nvarchar,str2 nvarchar,str3 nvarchar,str4 nvarchar,str5 nvarchar)");
	}

}
