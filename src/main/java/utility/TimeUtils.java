/*
 * Holds a subset of the DateUtils helpers: current-date formatting, parsing that returns null on
 * failure, and relative labels such as 刚刚, 今天 and 昨天, built from parseDate and getCurrentDate.
 */
package utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
	private static SimpleDateFormat dfHour = new SimpleDateFormat("yyyy-MM-dd HH");
	private static SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 获取系统的当前日期
	 * @param dateFormat 日期格式
	 * @return 当前日期
	 */
	public static String getCurrentDate(String dateFormat){
		String currDate = new String("");
		// Only an empty pattern falls back to yyyy-MM-dd.
		if (dateFormat.equals("")) dateFormat = "yyyy-MM-dd";
		SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat);
		currDate = myFmt.format(new Date());
		return currDate;
	}

	/**
	 * 将字符串转化为日期
	 * @param sDate 字符串日期，需要和DateFormat的格式一样
	 * @param dateFormat DateFormat的格式，比如：“yyyyMMdd”
	 */
	public static Date parseDate(String dateFormat, String sDate) {
		//example date format: sDate ---"20071120" dateFormat---"yyyyMMdd"
		if((sDate==null)){
			return null;
		}
		if(dateFormat==null){
			dateFormat="yyyy-MM-dd";
		}
		// Parsing is lenient, so out-of-range fields roll over; text that does not fit the pattern
		// returns null.
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
		Date date = null;
		try{
			date=formatter.parse(sDate);
		}catch(ParseException e){
			return null;
		}
		return date;
	}

	/**
	 * 描述：动态显示时间。
	 * 今天且时间差在五分钟内，返回刚刚；
	 * 今天，返回：今天 + 时间。例如：今天 12:05:23
	 * 昨天，返回：昨天 + 时间。例如：昨天 14:34:34
	 * 其他与昨天同年的返回不含年的日期，例如：05-08 20:01:43；否则原样返回，例如：2013-02-11 20:01:43
	 * @param dateTime
	 * @return
	 */
	public static String getRelativeTime(String dateTime){
		if (dateTime.trim().length() == 0) return "";

		// Expects the full yyyy-MM-dd HH:mm:ss form; unlike DateUtils, this version does not pad a
		// shorter value.
		String retDate = dateTime;
		Date date = parseDate("yyyy-MM-dd HH:mm:ss",dateTime);
		long timedistance =  System.currentTimeMillis() - date.getTime();
		// 判断时间相差的天数（昨天）
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");
		String yesterDay = df.format(calendar.getTime());
		// The first match wins: today gives 刚刚 under 300000 ms and 今天 with HH:mm:ss otherwise;
		// then comes yesterday; then the same year as yesterday, which keeps only MM-dd HH:mm:ss.
		if(getCurrentDate("yyyy-MM-dd").equals(dateTime.substring(0, 10).trim())){
			if(timedistance < 1000*60*5){//五分钟
				retDate = "刚刚";
			}
			else{
				retDate =  "今天 " + dateTime.substring(11, 19);
			}
		}else if(yesterDay.equals(dateTime.substring(0, 10).trim())){
			retDate = "昨天 " + dateTime.substring(11, 19);
		}else if(yesterDay.substring(0, 4).equals(dateTime.substring(0, 4))){
			retDate = retDate.substring(5);//去掉年份
		}

		return retDate;
	}


}
