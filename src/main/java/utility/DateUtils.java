/*
 * Converts between date strings, Date values and Chinese weekday names, and derives range checks,
 * relative labels and week numbers from them. Several checks drop the dashes from yyyy-MM-dd text
 * and compare the resulting eight-digit numbers, which order the same way as the dates.
 * getWeekNumber chains parseDate, getWeekdayName, weekdayToIndex and addDays, and reads its valid
 * range from TextHolder.secondaryText and tertiaryText.
 */
package utility;

import app.model.TextHolder;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
	private static SimpleDateFormat dfHour = new SimpleDateFormat("yyyy-MM-dd HH");
	private static SimpleDateFormat dfDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
	
	/**
	 * 判断一个日期是否在指定的范围内 
	 */
	public static Boolean isInRange(String startDate,String endDate,String targetDate){
		// Both bounds are inclusive. An empty or null argument, or text that is not a plain number
		// once dashes are removed, ends in false.
		Boolean ret = false;
		try{
			if(startDate.length()==0||endDate.length()==0||targetDate.length()==0)
				return ret;
			// Removing the dashes turns yyyy-MM-dd into a yyyyMMdd integer, whose numeric order
			// matches date order only when month and day are zero-padded.
			int start_Date = Integer.parseInt(startDate.replace("-", ""));
			int end_Date = Integer.parseInt(endDate.replace("-", ""));
			int target_Date = Integer.parseInt(targetDate.replace("-", ""));
			if((target_Date-start_Date>=0)&&(end_Date-target_Date >= 0)){
				ret = true;
			}
		}
		catch(Exception e){
			ret = false;
		}
		return ret;
	}
	/**
	 * 周一至周日转换至中文简体
	 * @param index为week的index   从0开始，0代表星期一
	 * @return 返回对应中文
	 */
	public static String getChineseWeekday(int index){
		// An index outside 0 to 6 returns the empty string.
		String weekday = "";
		if(index==0){
			weekday = "一";
		}
		else if(index==1){
			weekday = "二";
		}
		else if(index==2){
			weekday = "三";
		}
		else if(index==3){
			weekday = "四";
		}
		else if(index==4){
			weekday = "五";
		}
		else if(index==5){
			weekday = "六";
		}
		else if(index==6){
			weekday = "日";
		}
		return weekday;
	}
	/**
	 * 获取系统的当前日期
	 * @param dateFormat 日期格式
	 * @return 当前日期
	 */
	public static String getCurrentDate(String dateFormat){
		String currDate = new String("");
		// Only an empty pattern falls back to yyyy-MM-dd; any other pattern is used as given.
		if (dateFormat.equals("")) dateFormat = "yyyy-MM-dd";
		SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat);
		currDate = myFmt.format(new Date());
		return currDate;
	}
	/**
	 * 返回日期相应的星期几的名字
	 * @return 星期几名字 例如星期五 
	 */
	public static String getWeekdayName(Date date){
		// Chinese names, the ones weekdayToIndex recognizes, whatever the default locale.
		DateFormat df = new SimpleDateFormat("EEEE", java.util.Locale.CHINA);
		return (df.format(date));
	}
	/**
	 * 日期转换为字符串
	 * @param date 日期
	 * @param dateFormat 日期格式
	 */
	public static String formatDate(Date date,String dateFormat){
		String currDate = "";
		if (date == null) 
			return currDate;
		SimpleDateFormat myFmt = new SimpleDateFormat(dateFormat);
		currDate = myFmt.format(date);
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
		// The formatter is lenient by default, so out-of-range fields roll over instead of
		// failing. Text that cannot be parsed returns null rather than throwing.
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
	 * 在日期中加上天数
	 * @param date 日期
	 * @param numDays 天数
	 */
	public static Date addDays(Date date, int numDays) {
		// Calendar carries overflow into the month and year, so adding 5 days to the 28th of a
		// 30-day month gives the 3rd of the next month. A negative count goes back in time.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DAY_OF_MONTH, numDays);
		return calendar.getTime();
	}
	/**
	 * Formats the current time and parses it back, which drops every field the pattern lacks; with
	 * yyyy-MM-dd the result is midnight today. A null pattern falls back to yyyy-MM-dd, and a
	 * failed parse returns null.
	 */
	public static Date getToday(String dateFormat){
		if(dateFormat==null){
			dateFormat="yyyy-MM-dd";
		}
		SimpleDateFormat sd=new SimpleDateFormat(dateFormat);
		Date date = null;
		String currDate=sd.format(new Date());
		try {
			date=sd.parse(currDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * 判断结束日期不早于起始日期
	 * @param startDate 起始日期
	 * @param endDate 结束日期
	 */
	public static boolean isEndNotBeforeStart(String startDate, String endDate){
		boolean ret = false;
		try{
			// A blank start or end counts as valid, so an unset range passes.
			if(startDate.trim().length() == 0 ||endDate.trim().length() == 0)
				return true;

			// Parsing and reformatting pads single-digit fields, so a month written as 6 becomes
			// 06 before the digit comparison. Unparseable text becomes empty, parseInt then
			// throws, and the result is false.
			startDate = DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", startDate), "yyyy-MM-dd");
			endDate = DateUtils.formatDate(DateUtils.parseDate("yyyy-MM-dd", endDate), "yyyy-MM-dd");
			int start_Date = Integer.parseInt(startDate.replace("-", ""));
			int end_Date = Integer.parseInt(endDate.replace("-", ""));
			// Equal dates give a difference of 0, which still counts as not before.
			if(end_Date - start_Date >= 0 )
			{
				ret = true;
			}
		}
		catch(Exception e)
		{
			ret = false;
		}
		return ret;
	}

    /***
     * 将星期名转换至数字0-6
     *@param date 星期名，例如星期一
     *@return 返回对应序号，星期一为0，其余未匹配的为6
     */
    public static int weekdayToIndex(String date){
    	int ret = -1;
    	// Zero-based from Monday, the same scale as getChineseWeekday. Any other text, including
    	// the Sunday name, maps to 6.
    	ret = date.equals("星期一") ? 0 : 
    		date.equals("星期二") ? 1 :
    		date.equals("星期三") ? 2 :
    		date.equals("星期四") ? 3 :
    		date.equals("星期五") ? 4 :
    		date.equals("星期六") ? 5 : 6;
		return ret;
    }
    /**
     * 将"1"-"6"转换至"星期一"-"星期六"，其余返回"星期天"
     * @param date 序号
     */
    public static String indexToWeekday(String date){
    	String ret = "";
    	// One-based, unlike weekdayToIndex: "3" gives 星期三 here, while weekdayToIndex("星期三")
    	// returns 2.
    	ret = date.equals("1") ? "星期一" : 
    		date.equals("2") ? "星期二" :
    		date.equals("3") ? "星期三" :
    		date.equals("4") ? "星期四" :
    		date.equals("5") ? "星期五" :
    		date.equals("6") ? "星期六" : "星期天";
		return ret;
    }

	/**
	 * 动态显示时间。
	 * 今天且时间差在五分钟内，返回刚刚；
	 * 今天，返回：今天 + 时间。例如：今天 12:05:23
	 * 昨天，返回：昨天 + 时间。例如：昨天 14:34:34
	 * 其他与昨天同年的返回不含年的日期，例如：05-08 20:01:43；否则原样返回，例如：2013-02-11 20:01:43
	 * @param dateTime
	 * @return
	 */
	public static String getRelativeTime(String dateTime){
		if (dateTime.trim().length() == 0) return "";
		// A 16-character yyyy-MM-dd HH:mm value gets :00 appended. It then parses with the seconds
		// pattern, and substring(11, 19) yields the full time.
		if (dateTime.trim().length() == 16) dateTime+=":00";

		String retDate = dateTime;
		Date date = parseDate("yyyy-MM-dd HH:mm:ss",dateTime);
		// Negative for a time later than now, so a later time on today's date also yields 刚刚.
		long timedistance =  System.currentTimeMillis() - date.getTime();
		// 判断时间相差的天数（昨天）
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat df= new SimpleDateFormat("yyyy-MM-dd");
		String yesterDay = df.format(calendar.getTime());
		// The checks run in order (today, yesterday, then same year as yesterday) and the first
		// match wins. A value three minutes old gives 刚刚; a value ten minutes old today gives 今天
		// plus HH:mm:ss.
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
			// substring(5) drops the year and its dash, leaving MM-dd HH:mm:ss.
			retDate = retDate.substring(5);//去掉年份
		}

		return retDate;
	}

	/***
	 * 判断日期是否未过期
	 *@param jsonStrDeadLine 截止时间，只有日期时按当天23:59:59计算
	 *@return 未过期返回true
	 */
	public static boolean isNotExpired(String jsonStrDeadLine)
	{
		boolean ret = false;
		// A date-only deadline gets 23:59:59 appended, so it stays valid through that whole day.
		if(jsonStrDeadLine.length() == 16) 
			jsonStrDeadLine+=":00";
		else if(jsonStrDeadLine.length() == 10) 
			jsonStrDeadLine+=" 23:59:59";
		
		// 格式化日期
		DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 获取当前系统时间并按格式输出
		Date curDate = new Date(System.currentTimeMillis());
		// Formatting and re-parsing the current time drops its milliseconds, so a deadline equal
		// to the current second still counts as not expired.
		String curTime = sdf.format(curDate);

		// 判断时间过期
		try
		{
			Date deadline = new Date();
			deadline.toString();
			deadline = sdf.parse(jsonStrDeadLine);
			curDate = sdf.parse(curTime);

			long timedistance = deadline.getTime() - curDate.getTime();
			if(timedistance>=0)
				ret = true;
		}
		catch(Exception e)
		{
			// A deadline that does not parse ends here as false.
			ret = false;
		}

		return ret;
	}
	
	/**
	 * 根据日期值和有效的日期范围选取对应的周次
	 * @param date，例如：2012-06-18
	 * @return 周次，不在有效范围内返回-1
	 */
	public static int getWeekNumber(String date) {
		int ret = -1;
		Date sDate = parseDate("yyyy-MM-dd", date);
		// 0 for Monday through 6 for Sunday, because getWeekdayName always formats with Chinese
		// names.
		int intWeekDay = weekdayToIndex(getWeekdayName(sDate));
		//计算是哪周
		String startDay = TextHolder.secondaryText;
		String endDay = TextHolder.tertiaryText;
		// Both bounds are yyyy-MM-dd text held by TextHolder. The target must lie between them,
		// both ends inclusive, or the result stays -1.
		int start_Day = Integer.parseInt(startDay.replace("-", ""));
		int end_Day = Integer.parseInt(endDay.replace("-", ""));
		int target_Day = Integer.parseInt(date.replace("-", ""));
		if(target_Day <= end_Day && target_Day >= start_Day)
		{
			//计算周次
			Date dtWeekFirst = addDays(sDate, 6-intWeekDay);
			// Moves the range start back to the Monday that begins its week.
			Date dtStatisWeekFirst = addDays(parseDate("yyyy-MM-dd", startDay), -weekdayToIndex(getWeekdayName(parseDate("yyyy-MM-dd", startDay))));
			// Sunday minus Monday spans 7n - 1 whole days, so adding 1 gives a multiple of 7. A
			// date in the start's own week gives 6 + 1 = 7, which is week 1; a date in the
			// following week gives 13 + 1 = 14, which is week 2.
			long days = (dtWeekFirst.getTime() - dtStatisWeekFirst.getTime())/(1000*60*60*24)+1;
			ret = Integer.parseInt(String.valueOf(days/7));
		}

		return ret;
	}
}
