/*
 * Formats the current time, or a time moved with Calendar, as text. The slash-pattern methods
 * build a new SimpleDateFormat on each call in the default locale. The three Calendar-based
 * methods share the static sdf and its dash pattern with seconds.
 */
package com.miriza.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    static SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static Date getNowDate() {
        Date currentTime = new Date(System.currentTimeMillis());
        return currentTime;
    }
    public  static  String getDate(Date data){
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd" ,Locale.getDefault());
       return sdfDate.format(data);
    }
    public  static  String getDate(){
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm" ,Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return sdfDate.format(date);
    }
    public  static  String getTime(){
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss" ,Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return sdfDate.format(date);
    }
    public  static  String getDay(){
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy/MM/dd" ,Locale.getDefault());
        Date date = new Date(System.currentTimeMillis());
        return sdfDate.format(date);
    }
    // 获得当天0点时间
    public static String getCurrentDay() {
        Calendar c=Calendar.getInstance();
        // Hours, minutes and seconds are zeroed; milliseconds remain, but the pattern does not
        // print them, so the text shows midnight today.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.SECOND,0);
        c.set(Calendar.MINUTE, 0);
        Date monday=c.getTime();
        String preMonday=sdf.format(monday);
        return preMonday;
    }
    // 获取某天的日期
     public static String getPreDate(int preDay){//获得那天的时间点
     Calendar c=Calendar.getInstance();
     // Subtracts whole days and keeps the time of day. A negative preDay moves forward, and month
     // or year boundaries roll over, so 1 on the first of a month gives the last day of the
     // previous month.
     c.add(Calendar.DAY_OF_MONTH,-preDay);
     Date monday=c.getTime();
     String preMonday=sdf.format(monday);
     return preMonday;
    }
//  获得本月第一天0点时间
  public static String getThisMonthStartTime()
  {
    Calendar c=Calendar.getInstance();
    // Sets day 1 of the current month, then midnight, as getCurrentDay does.
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.SECOND,0);
    c.set(Calendar.MINUTE, 0);
 
    Date monday=c.getTime();
    String preMonday=sdf.format(monday);
    return preMonday;
   }
}
