/*
 * Static helpers that format, parse, shift and compare dates, mostly as strings in the patterns
 * declared below. Each call creates its own SimpleDateFormat or Calendar, so no formatter or
 * calendar is shared between calls or threads. Most parsing methods catch ParseException and
 * return an empty string, an empty list, false, 0 or 0.0 instead of throwing. getDayListBetween
 * uses java.time parsing and does throw on bad input. The month-boundary methods build the time
 * with java.time, convert it to a Date in the system default zone, and their string variants then
 * format that Date.
 */
package com.selroVex.ecology.common.base;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * <p>Title:日期工具类</p>
 */
public class DateUtil {
    
    
    
    /**
     * Compact form without separators, e.g. 20230915.
     */
    public static final String format_sapDate = "yyyyMMdd";
    public static final String format_onlyDate = "yyyy-MM-dd";
    /**
     * Minute precision; minusHours4DateTime, minusHours4Time and addSeconds parse and format with
     * this pattern.
     */
    public static final String format_dateTimeOa = "yyyy-MM-dd HH:mm";
    public static final String format_dateTime = "yyyy-MM-dd HH:mm:ss";
    public static final String format_dateTimeAll = "yyyy-MM-dd HH:mm:ss.SSS";
    
    
    /**
     * 获取今天日期，且是指定格式
     * @param pattern
     * @return
     */
    public static String today(String pattern) {
        // Formats the current moment, read in the default time zone.
        return format(new Date(), pattern);
    }
    /**
     * 获取今天日期，且是yyyy-MM-dd
     * @return
     */
    public static String todayDate() {
        return today(format_onlyDate);
    }
    /**
     * 获取今天日期，且是yyyyMMdd
     * @return
     */
    public static String todayDateSap() {
        return today(format_sapDate);
    }
    /**
     * 获取今天日期，且是yyyy-MM-dd HH:mm
     * @return
     */
    public static String todayDateTimeOa() {
        return today(format_dateTimeOa);
    }
    /**
     * 获取今天日期，且是yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String todayDateTime() {
        return today(format_dateTime);
    }
    
    
    public static String format(Date date,String pattern) {
        // A new formatter on every call. An invalid pattern throws IllegalArgumentException.
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        return df.format(date);
    }
    
    
    
    /**
     * 
     * <br>Description:判断指定的日期是否在之前
     * @param datePre  前一个日期 yyyy-MM-dd
     * @param datePost 后一个日期 yyyy-MM-dd
     * @return true:前一个日期breofe后一个日期
     */
    public static boolean isDateBefore(String datePre,String datePost){
        try {
            DateFormat df = new SimpleDateFormat(format_onlyDate);
            // The comparison is strict, so equal dates return false. A parse failure on either
            // string also returns false, so false does not prove the first date is later. The
            // formatter is lenient, so an out-of-range field such as month 13 rolls into the next
            // year instead of failing.
            return df.parse(datePre).before(df.parse(datePost));
        } catch (ParseException e) {
            return false;
        }
        
    }
    
    /**
     * 任意日期加减天数
     * @param date
     * @param day
     * @return
     */
    public static String addDays(String date,int day) {
        // Stays empty when the input cannot be parsed, so callers get "" rather than an exception.
        String retStr="";
        try {
            DateFormat df = new SimpleDateFormat(format_onlyDate);
            Date dateObj = df.parse(date);

            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            // A negative day subtracts. Calendar carries over months and years, e.g. 2023-01-31
            // plus 1 gives 2023-02-01.
            c.add(Calendar.DAY_OF_MONTH, day);
            // The output reuses the input formatter, so the result is always yyyy-MM-dd, however
            // leniently the input was read.
            retStr = df.format(c.getTime());
        } catch (ParseException e) {
        }
        return retStr;
    }

    /**
     * 任意日期加减天数,且格式化后
     * @param date
     * @param day
     * @param format
     * @return
     */
    public static String addDays(Date date,int day,String format) {
        DateFormat df = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        // The time of day in date is kept. Only the day count moves before the whole value is
        // formatted with the caller's pattern.
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, day);
        return df.format(c.getTime());
    }
    
    /**
     * 系统日期+天数
     * @param day
     * @return
     */
    public static String addDays(int day) {
        // Today shifted by day; 0 gives today's date.
        return addDays(day,format_onlyDate);
    }
    /**
     * <br>Description:系统日期+天数
     * @param day
     * @param format
     * @return
     */
    public static String addDays(int day,String format) {
        DateFormat df = new SimpleDateFormat(format);
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance starts at the current moment, so the result carries the current
        // time of day when the pattern shows it.
        c.add(Calendar.DAY_OF_MONTH, day);
        return df.format(c.getTime());
    }
    /**
     * <br>Description:通过传入开始、结束时间，拆解跨自然月的月份，若开始时间>结束时间，为空
     * @param ksrq
     * @param jsrq
     * @return
     */
    public static List<Integer> getMidMonths(String ksrq, String jsrq) {
        // Holds 1-based month numbers (January = 1) without years, so a range across New Year
        // gives e.g. [11, 12, 1].
        List<Integer> list = new ArrayList<>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format_onlyDate);
            Date ks = sdf.parse(ksrq);
            Date js = sdf.parse(jsrq);
            // A start equal to the end is not "before", so a one-day range still yields its month.
            if (js.before(ks)) {
                return list;
            }

            Calendar endC = Calendar.getInstance();
            endC.setTime(js);
            // The limit is the 1st of the month after the end month, so the end month is counted
            // whatever its day. E.g. 2023-11-15 to 2024-01-10: the limit is 2024-02-01, and the
            // start steps 11-15, 12-15, 01-15, which gives [11, 12, 1].
            endC.set(Calendar.DAY_OF_MONTH, 1);
            endC.add(Calendar.MONTH, 1);
            // 开始时间
            Calendar startC = Calendar.getInstance();
            startC.setTime(ks);
            // 开始循环 判断条件是否结束
            int count = 0;
            while (startC.before(endC)) {
                // At most 12 months are returned; a longer range is cut after its first twelve.
                if(count++ >=12){
                    break;
                }
                list.add(startC.get(Calendar.MONTH) + 1);
                // From a day-31 start, Calendar clamps to the shorter month's end (Jan 31 to Feb
                // 28) and the day then stays at 28. Each step still lands in the next month before
                // the limit, so the months listed are unchanged.
                startC.add(Calendar.MONTH, 1);
            }

        } catch (ParseException e) {
        }
        return list;
    }
    /**
     * 两个日期相差的天数
     * @param startDate 1992-02-01
     * @param endDate 1992-06-01
     * @return
     */
    public static int differentDays(String startDate,String endDate) {
        DateFormat df = new SimpleDateFormat(format_onlyDate);
        // 0 comes back both for equal dates and when parsing fails.
        int days=0;
        try {
            Date date1 = df.parse(startDate);
            Date date2 = df.parse(endDate);
            days = differentDays(date1,date2);
        } catch (ParseException e) {
            
        }
        return days;
    }
    
    /**
     * 两个日期相差的天数
     * @param date1
     * @param date2
     * @return
     */
    public static int differentDays(Date date1,Date date2)
    {
        Calendar cal1 = Calendar.getInstance();
        // Only the calendar year and day-of-year are compared, so the time of day is ignored:
        // 23:59 and 00:01 on the next day differ by 1.
        cal1.setTime(date1);
        
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        int day1= cal1.get(Calendar.DAY_OF_YEAR); //表示天在今年中的天数  如01月01日为1
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);//表示天在今年中的天数
        
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if(year1 != year2) //不同年
        {
            // date2 in an earlier year than date1: counted from date2 to date1 and negated.
            if(year1 > year2) return -differentDays(date2, date1);
            // Adds the length of each whole year from year1 up to but not including year2, then
            // corrects by the day-of-year difference. E.g. 1992-02-01 (day 32) to 1993-06-01 (day
            // 152): 1992 is a leap year, so the result is 366 + (152 - 32) = 486.
            int timeDistance = 0 ;
            for(int i = year1 ; i < year2 ; i ++)
            {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. &&
                // binds tighter than ||.
                if(i%4==0 && i%100!=0 || i%400==0) //闰年         
                {
                    timeDistance += 366;
                }
                else //不是闰年
                {
                    timeDistance += 365;
                }
            }
            
            return timeDistance + (day2-day1) ;
        }
        else //同年
        {
            // Negative when date2 falls earlier in the same year.
            return day2-day1;
        }
    }
    
    /**
     * 两个日期时间，相差的小时数,(2023-1-1 08:00 -2023-1-1 10:30 = 2.5)
     * @param startDateTime
     * @param endDateTime
     */
    public static double minusHours4DateTime(String startDateTime,String endDateTime){
        DateFormat df = new SimpleDateFormat(format_dateTimeOa);
        double hours =0.0;
        try {
            Date dateStart = df.parse(startDateTime);
            Date dateEnd = df.parse(endDateTime);
            long millis = dateEnd.getTime()-dateStart.getTime();
            // Dividing by a double constant keeps the fraction: 150 minutes is 9,000,000 ms /
            // 3,600,000 = 2.5. An end before the start gives a negative value, and a parse failure
            // gives 0.0.
            hours = millis/(1000*60*60.0);
        } catch (ParseException e) {
            
        }
        return hours;
    }
    /**
     * 从当天的时间到当天的时间的时间差
     * @param startTime
     * @param endTime
     * @return
     */
    public static double minusHours4Time(String startTime,String endTime){
        DateFormat df = new SimpleDateFormat(format_dateTimeOa);
        double hours =0.0;
        try {
            // Both HH:mm times are put on the same fixed day, so only the clock difference counts.
            // An end earlier than the start gives a negative result rather than wrapping past
            // midnight; 08:00 to 10:30 gives 2.5.
            Date dateStart = df.parse("2019-01-01 "+startTime);
            Date dateEnd = df.parse("2019-01-01 "+endTime);
            long millis = dateEnd.getTime()-dateStart.getTime();
            hours = millis/(1000*60*60.0);
        } catch (ParseException e) {
            
        }
        return hours;
    }
    /**
     * <br>Description:根据秒数加时间
     * @param dateTimeOa
     * @param second
     * @return
     */
    public static String addSeconds(String dateTimeOa, int second) {
        String retStr="";
        try {
            
            // Parsing and output share the minute-precision pattern, so added seconds show only
            // when they cross a minute: 08:00 plus 90 seconds gives 08:01.
            DateFormat df = new SimpleDateFormat(format_dateTimeOa);
            Date dateObj = df.parse(dateTimeOa);
            
            Calendar c = Calendar.getInstance();
            c.setTime(dateObj);
            c.add(Calendar.SECOND, second);
            retStr = df.format(c.getTime());
        } catch (ParseException e) {
        }
        return retStr;
    }
    /**
     * 天(可以要小时)转换时间
     * @param days 天数
     * @return
     */
    public static String days2time(double days){
        //24小时
        // Truncates, not rounds: 1.5 days gives 36 hours, and 0.0104 days (about 0.25 hours) gives
        // 0:14. Minutes are padded to two digits, hours are not.
        // Whole minutes are counted from days*1440 with a margin of 1e-6 minute, as the double
        // product falls just under the whole minute (0.35 days gives 503.99... minutes).
        long minutes = (long) (days*1440d + 1e-6);
        // Hours do not wrap at 24, so 2 days gives 48:00.
        int hoursInt = (int) (minutes/60);
        //剩余分钟
        int minuteInt = (int) (minutes%60);
        String minuteStr = minuteInt+"";
        if(minuteInt<10){
            minuteStr = "0"+minuteInt;
        }
        return hoursInt+":"+minuteStr;
    }
    
    /**
     * 获取2000-01-01形式 的月份的开始时间
     * @param year
     * @param month
     * @return
     */
    public static Date getYearMonthBeginDate(int year,int month) {

        // YearMonth.of throws DateTimeException for a month outside 1 to 12.
        YearMonth yearMonth = YearMonth.of(year, month);
        // 设置日期为1号
        LocalDate localDate = yearMonth.atDay(1);
        // 返回0点0分0秒
        LocalDateTime startOfDay = localDate.atStartOfDay();
        // Midnight is resolved in the system default zone, so the resulting instant depends on the
        // server's zone setting.
        ZonedDateTime zonedDateTime = startOfDay.atZone(ZoneId.systemDefault());

        return Date.from(zonedDateTime.toInstant());
    }
    
    /**
     * Ends at the last millisecond of the month; 999_000_000 nanoseconds is 999 ms, the finest
     * precision a Date keeps. E.g. 2024, 2 gives 2024-02-29 23:59:59.999.
     */
    public static Date getYearMonthEndDate(int year,int month) {
        YearMonth yearMonth = YearMonth.of(year, month);
        //月份最后一天
        LocalDate endOfMonth = yearMonth.atEndOfMonth();
        //月份最后一天的时间23点59分59剩999毫秒
        LocalDateTime localDateTime = endOfMonth.atTime(23, 59, 59, 999_000_000);
        
        ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.systemDefault());
        return Date.from(zonedDateTime.toInstant());
        
    }
    
    public static String getYearMonthBeginTimeStr(int year,int month){
        
        // Formats the start of the month without milliseconds, e.g. 2023, 9 gives 2023-09-01
        // 00:00:00.
        SimpleDateFormat sdf = new SimpleDateFormat(format_dateTime);
        Date date = DateUtil.getYearMonthBeginDate(year,month);
        
        return sdf.format(date);
    }
    public static String getYearMonthEndTimeStr(int year,int month){
        
        // The milliseconds are dropped by the pattern, e.g. 2023, 9 gives 2023-09-30 23:59:59.
        SimpleDateFormat sdf = new SimpleDateFormat(format_dateTime);
        Date date = DateUtil.getYearMonthEndDate(year,month);
        
        return sdf.format(date);
    }
    
    public static String getYearMonthBeginDateStr(int year,int month){
        
        // Date part only, e.g. 2023, 9 gives 2023-09-01.
        SimpleDateFormat sdf = new SimpleDateFormat(format_onlyDate);
        Date date = DateUtil.getYearMonthBeginDate(year,month);
        
        return sdf.format(date);
    }
    public static String getYearMonthEndDateStr(int year,int month){
        
        // Date part only, e.g. 2023, 9 gives 2023-09-30.
        SimpleDateFormat sdf = new SimpleDateFormat(format_onlyDate);
        Date date = DateUtil.getYearMonthEndDate(year,month);
        
        return sdf.format(date);
    }
    /**
     * 补够年月日标准格式
     * @param dateStr
     * @return
     */
    public static String filling0(String dateStr){
        if(dateStr==null ){
            return "";
        }
        // Needs exactly three dash-separated parts, otherwise "" is returned. E.g. 2023-9-5
        // becomes 2023-09-05. String.split drops trailing empty parts, so "2023-9-" also gives "".
        String[] dateArr = dateStr.split("-");
        if(dateArr.length!=3){
            return "";
        }
        String dateYear = dateArr[0];
        String dateMonth= dateArr[1];
        // Only one-character month and day parts are padded. The year and any longer part pass
        // through unchecked.
        if(dateMonth.length()==1){
            dateMonth = "0"+dateMonth;
        }
        String dateDay= dateArr[2];
        if(dateDay.length()==1){
            dateDay = "0"+dateDay;
        }
        
        return dateYear+"-"+dateMonth+"-"+dateDay;
        
    }
    
    
    public static List<String> getDayListBetween(String fromDt,String toDt){
        // Unlike the SimpleDateFormat-based methods, LocalDate.parse throws DateTimeParseException
        // on bad input instead of returning an empty result.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format_onlyDate);
        LocalDate start = LocalDate.parse(fromDt,formatter);
        LocalDate end = LocalDate.parse(toDt,formatter);
        List<String> result = new ArrayList<String>();
        // An end before the start gives an empty list; equal dates give one entry.
        if(end.compareTo(start) < 0)
            return result;
        
        while(true){
            // LocalDate.toString gives ISO yyyy-MM-dd, the same form as the input.
            result.add(start.toString());
            // The check comes after adding, so both ends are included: 2023-09-10 to 2023-09-12
            // gives three dates.
            if (start.compareTo(end) >= 0)
                return result;
            start = start.plusDays(1);
        }
    }
    
    
    public static void main(String[] args) {
        
        // The arguments are in reverse order, so this prints an empty list [].
        List<String> list = DateUtil.getDayListBetween("2023-09-20","2023-09-10");
        System.out.println(list);
        
        
    }
}
