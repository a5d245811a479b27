/*
 * Formats and parses dates with SimpleDateFormat. The seven instance methods each keep one
 * formatter in its own field, build it on first use and reuse it after that; they are reached
 * through the shared instance that getInstance creates on first call. The static helpers build a
 * new formatter on each call from a pattern the caller passes. When parsing fails they print the
 * stack trace and go on, so the caller gets null, 0, or a NullPointerException further on, not a
 * ParseException.
 */
package com.ixnovia.hcbluetoothjar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

// 日期转化函数
public class Util_DateFormat
{
	/**
	 * A pattern with a two-digit year. stringToLong and stringToDate each take a parameter with
	 * this same name, which hides this field inside them.
	 */
	public static final String formatType = "yy-MM-dd HH:mm:ss";
	/**
	 * isBeforBigAfter has a parameter with this same name, which hides this field inside that
	 * method.
	 */
	public static String strDate2 = "yyyy-MM-dd HH:mm:ss.SSS";
	private static Util_DateFormat mInstance = null;
	/**
	 * Builds the instance on the first call only, and every later call returns that same object
	 * along with its cached formatters.
	 */
	public static Util_DateFormat getInstance() {
		if( mInstance == null )
		{
			mInstance = new Util_DateFormat();
		}
		return mInstance;
	}

	private SimpleDateFormat m_DateFormat1;
	private SimpleDateFormat m_DateFormat2;
	private SimpleDateFormat m_DateFormat3;
	private SimpleDateFormat m_DateFormat4;
	private SimpleDateFormat m_DateFormat5;
	private SimpleDateFormat m_DateFormat6;
	private SimpleDateFormat m_DateFormat7;

	/**
	 * The formatter is built once, on first use, and reused for every call after that.
	 */
	public String dateFormat1(Date data)
	{
		if( m_DateFormat1 == null )
		{
			m_DateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		return m_DateFormat1.format(data);
	}

	/**
	 * Double quotes are not pattern letters, so they are output as they stand: the result is the
	 * timestamp with milliseconds, wrapped in double quote characters.
	 */
	public String dateFormat2(Date data)
	{
		if( m_DateFormat2 == null )
		{
			m_DateFormat2 = new SimpleDateFormat("\"yyyy-MM-dd HH:mm:ss.SSS\"");
		}
		return m_DateFormat2.format(data);
	}

	public String dateFormat3(Date data)
	{
		if( m_DateFormat3 == null )
		{
			m_DateFormat3 = new SimpleDateFormat("yyyy-MM-dd");
		}
		return m_DateFormat3.format(data);
	}

	public String dateFormat4(Date data)
	{
		if( m_DateFormat4 == null )
		{
			// Leaves out the year and the seconds, so the result cannot be parsed back into a full
			// date.
			m_DateFormat4 = new SimpleDateFormat("MM-dd HH:mm");
		}
		return m_DateFormat4.format(data);
	}

	public String dateFormat5(Date data)
	{
		if( m_DateFormat5 == null )
		{
			m_DateFormat5 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		}
		return m_DateFormat5.format(data);
	}

	public String dateFormat6(Date data)
	{
		if( m_DateFormat6 == null )
		{
			// Has no separators, so it gives a fixed 14-digit string that sorts in time order.
			m_DateFormat6 = new SimpleDateFormat("yyyyMMddHHmmss");
		}
		return m_DateFormat6.format(data);
	}

	public String dateFormat7(Date data)
	{
		if( m_DateFormat7 == null )
		{
			m_DateFormat7 = new SimpleDateFormat("HH:mm:ss");
		}
		return m_DateFormat7.format(data);
	}

	/**
	 * 将字符串转为时间戳
	 */
	public static long stringToLong(String strTime,String formatType)
	{
		// stringToDate returns null on a parse failure, and that becomes 0 here. So a return of 0
		// can mean either a failure or the epoch itself.
		Date date = stringToDate(strTime, formatType); // String类型转成date类型
		if (date == null) {
			return 0;
		} else {
			long currentTime = dateToLong(date); // date类型转成long类型
			return currentTime;
		}
	}

	// date类型转换为long类型
	// date要转换的时间
	public static long dateToLong(Date date)
	{
		return date.getTime();
	}

	// string类型转换为date类型
	// strTime要转换的String类型的时间
	// formatType时间格式
	// strTime的时间格式和formatType的时间格式必须相同
	public static Date stringToDate(String strTime, String formatType)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		try
		{
			// parse reads from the start of the string and can stop before the end, so text after
			// a matching prefix is ignored and does not cause an error.
			date = formatter.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * 优化文件名位（每隔两个字母添加一个空格，然后截取某几位，日期部分用/分隔，时间部分用:分隔）
	 * */
	public static String getFileAddSpace(String oldName){
		String str1=oldName;
		// Inserts a space after every two characters. For example, "123456789012" becomes "12 34
		// 56 78 90 12 ", with a trailing space.
		String resetstr="(.{2})"; //给字符串每隔两位添加一个空格
		String str2=str1.replaceAll(resetstr, "$1 ");
		// Needs the spaced string to be at least 10 characters long, so the input must have at
		// least 7 characters. A shorter input throws StringIndexOutOfBoundsException here or on
		// the next line.
		String str3=str2.substring(0,8); //截取第0到8位
		// Skips index 8, which is a space, and drops the last character. With the 12-character
		// example this gives "78 90 12", and the full result is "12/34/56 78:90:12".
		String str4=str2.substring(9,str2.length()-1);  //从第9截取到length-1
		str3=str3.replaceAll(" ", "\\/");
		str4=str4.replaceAll(" ", "\\:");
		String resStr =str3+" "+str4;
		return resStr;
	}

	/**
	 * 获取当前日期字符串
	 * */
	public static String getToDayDate(String dateFormat){
		// A new formatter is built on each call, so any pattern the caller passes can be used.
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat(dateFormat);//实例化
		Date date = new Date(System.currentTimeMillis());  //获取到当前时间
		return simpleDateFormat.format(date);
	}

	/**定义一个获取临日期方法，可计算前后n日期
	 * @param date 日期字符串
	 * @param dayNum (-1)day：前1日，（-2）:前2天，以此类推，1day：明天，2天：后天
	 * @param dateFormat "yyyy-MM-dd"
	 *///获取临n天日期
	public static String getAddOrSubDayDate(String date,int dayNum,String dateFormat){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		Date classDate = null;
		try {
			classDate = simpleDateFormat.parse(date);
		} catch (ParseException e) {
			// On a parse failure the error is only printed; classDate stays null and is still
			// passed to Calendar.setTime below.
			e.printStackTrace();
		}
		Calendar calendar=Calendar.getInstance();
		calendar.setTime(classDate);
		// Calendar carries the change over month and year boundaries, so adding 1 to the last day
		// of a month gives the first day of the next month. A negative dayNum moves backwards.
		calendar.add(Calendar.DAY_OF_MONTH, dayNum);
		classDate= calendar.getTime();
		// The result uses the same pattern as the input, so a caller can chain calls on what this
		// method returns.
		return simpleDateFormat.format(classDate);
	}

	/**
	 * 比较两个日期大小
	 * */
	public static boolean isBeforBigAfter(String strDate1,String strDate2,String dateFormat,boolean isGreater){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		Date date1 = null,date2=null;
		try {
			date1 =simpleDateFormat.parse(strDate1);
			date2 =simpleDateFormat.parse(strDate2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If the two dates are equal, the method returns false for both values of isGreater. If
		// either string fails to parse, the getTime call that follows throws NullPointerException.
		if(isGreater){   //判断  相比较的时间date1大于  date2
			return (date1.getTime()>date2.getTime()? true:false);
		}else{
			return (date1.getTime()<date2.getTime()? true:false);
		}
	}

	/**
	 * 判断一个日期是否在两个日期之间
	 * */
	public static boolean isBeTweenBeforAndAfter(String strDate,String strDate1,String strDate2,String dateFormat){
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		Date date1 = null,date2 = null,date3 = null;
		try {
			date1 =simpleDateFormat.parse(strDate);
			date2 =simpleDateFormat.parse(strDate1);
			date3 =simpleDateFormat.parse(strDate2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Both bounds are inclusive: a date equal to strDate1 or to strDate2 counts as between. If
		// strDate1 is later than strDate2, the result is always false.
		return (date1.getTime()>=date2.getTime()&&date1.getTime()<=date3.getTime()? true:false);
	}
}
