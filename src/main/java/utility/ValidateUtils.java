/*
 * Groups input checks and small display helpers: dp-to-pixel conversion, a styled suffix for
 * TextView text, regex checks for email, alphanumeric, mobile and positive-integer strings, and
 * identity card validation. The regex checks swallow exceptions, so a null argument yields false.
 * Identity card checks flow from isIdCard to getIdCardError, which calls isNumeric, isValidDate
 * and, for 18 characters, isIdCardChecksumValid.
 */
package utility;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import com.talranix.polus.R;

import app.model.ScreenMetrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 辅助函数
 */
public class ValidateUtils {	 	
	/**
	 * 将dip或dp值转换为px值，保证尺寸大小不变
	 *
	 * @param dpValue dp值
	 * @return 对应的px值
	 */
	public static int dpToPx(int dpValue) {  
	    // Adding 0.5 before the int cast rounds to the nearest pixel: with scaleX 1.5, 3 dp gives
	    // 4.5 + 0.5 = 5 px.
	    return (int) (dpValue * ScreenMetrics.scaleX + 0.5);  
	} 
	
	/**
	 * 设置文本：isAnswer为"1"时在文本后追加带颜色和字号比例的white_title标题，否则直接显示文本
	 * @param context
	 * @param tv
	 * @param text
	 * @param isUsed 为true时标题加括号
	 * @param isAnswer
	 * @param count : 大于0时追加在标题后 (optional)
	 * @param ratio：white帖子标题字体比例
	 */
	public static void setStyledText(Context context, TextView tv, String text, Boolean isUsed, String isAnswer,int count, Float ratio){
    	// Only the exact string "1" adds the styled suffix.
    	if(isAnswer.equals("1")){
    		String wText = context.getResources().getString(R.string.white_title);
    		if (isUsed) {
    			wText = "(" + wText + ")";
    		} 
    		if(count > 0){
    			wText = wText + "("+count+")";
    		}
    		
    		// Two spaces separate the text from the suffix. Both spans cover the last
    		// wText.length() characters, so only the suffix is colored and resized; with isUsed
    		// true and count 2 the suffix reads (title)(2).
    		SpannableString spText = new SpannableString(text+"  "+wText);
    		spText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.attendence_white_text)), spText.length()-wText.length(), spText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		
    		spText.setSpan(new RelativeSizeSpan(ratio), spText.length()-wText.length(), spText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    		tv.setText(spText);
    	}
    	else {
    		tv.setText(text);
    	}		
	}	
	public static void setStyledText(Context context, TextView tv, String text, Boolean isUsed, String isAnswer, Float ratio){
		// Passes count 0, so no count is appended.
		setStyledText(context, tv, text, isUsed, isAnswer, 0,ratio);   
	}
				
	/**
	 * 判断邮箱是否合法
	 * 
	 * @param email
	 * @return 邮箱合法返回true,否则返回false
	 */
	public static boolean isEmail(String email) {
		boolean isValid = false;
		try {
			// The local part is one or more alphanumeric runs, each optionally followed by -, | or
			// ., then a final alphanumeric before @. The domain needs dot-separated labels and a
			// top level of two or more letters.
			String check = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(email);
			isValid = matcher.matches();
		} catch (Exception e) {
		}
		return isValid;
	}
	    
    /**
     * 判断日期是否合法
     * 
     * @param year
     * @param month
     * @param day
     * @return 日期合法返回true,否则返回false
     */
    private static boolean isValidDate(String year, String month, String day) {	
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		String sDate = year+month+day;
		boolean convertSuccess = true;
		try {
			// Non-lenient, so an impossible day such as 30 in month 02 fails instead of rolling
			// into the next month.
			dateFormat.setLenient(false);
			dateFormat.parse(sDate);
		} catch (ParseException e) {
			convertSuccess = false;
		}
		return convertSuccess;
	}
    
    /**
     * 判断字符串是否字母数字组合
     * @param str
     * @return
     */
	public static boolean isAlphanumeric(String str) {
		boolean isValid = false;
		try {
			// ASCII letters and digits only, at least one, so an empty string fails.
			String check = "^[A-Za-z0-9]+$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(str);
			isValid = matcher.matches();
		} catch (Exception e) {
		}
		return isValid;
	}    
    /**
     * 判断手机号码是否合法
     * 
     * @param mobilePhone
     * @return 手机合法返回true,否则返回false
     */
	public static boolean isMobilePhone(String mobilePhone) {
		boolean isValid = false;
		try {
			// Eleven digits starting 13x, 18x or 15x, where x is any digit except 4. The class
			// [^4,\D] also excludes a comma and any non-digit.
			String check = "^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(mobilePhone);
			isValid = matcher.matches();
		} catch (Exception e) {
		}
		return isValid;
	}
    /**
     * 判断字符串是否为正整数(>0)
     * @param sInt
     * @return
     */
	public static boolean isPositiveInteger(String sInt) {
		boolean isValid = false;
		try {
			// Digits only, with at least one from 1 to 9, so 007 passes while 0 or 000 fails.
			String check = "^\\d*[1-9]\\d*$";
			Pattern regex = Pattern.compile(check);
			Matcher matcher = regex.matcher(sInt);
			isValid = matcher.matches();
		} catch (Exception e) {
		}
		return isValid;
	}
    /**
     * 判断身份证是否合法
     */
    public static boolean isIdCard(String idCard) {
    	// True only for error code 0 from getIdCardError.
    	if(getIdCardError(idCard) == 0) return true;
    	else return false;    	
    }
    /**
     * 判断指定的身份证号的验证码是否合法
     */
    private static boolean isIdCardChecksumValid(String idCard) {
        //如果传入的身份证号是空的,验证失败
        if (idCard == null || ("".equals(idCard))) {
            return false;
        }
        int[] weight = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1 };
        //将身份证号各位存入数组中
        int[] checkcode = new int[18];
        
        // All 18 characters, check digit included, are weighted and summed; a valid number leaves
        // remainder 1 mod 11.
        if (idCard.length() == 18) {
        	int iSum = 0;
            for (int i = 0; i < 18; i++) {
                int ch = idCard.charAt(i);
                // Only an uppercase X counts as 10. Any other non-digit, lowercase x included,
                // fails at once.
                if ((ch == 'X')) {
                	checkcode[i] = 10;
                }     
                else {
                	if(ch > 57 || ch < 48) {
                		return false;
                	}
                	checkcode[i] = idCard.charAt(i)-'0';
                }
            	iSum += checkcode[i] * weight[i]; 
	        }
	        //将身份证号各位与相应的加权因子相乘再求和除以11的模,看是否是1,如果不为1,验证失败
	        int val = iSum % 11;
	        return (val == 1);
        }  
        return false;
    }
    
    /**
     * 判断15位或18位身份证的合法性
     * @return 出错类型：0合法，1长度不符，2出生日期非法，3校验码错误，4异常，5含非数字字符
     */
    private static int getIdCardError(String idCard) {
        // The first failing check decides the code: length first, then digits, then birth date,
        // and for 18 characters the checksum last.
        if (idCard == null
                || (idCard.length() != 15 && idCard.length() != 18))
            return 1;
        try {
            //判断15位身份证
            if (idCard.length() == 15) {  
            	// A 15-character number stores a two-digit year, read here as 19xx. It has no
            	// check digit to verify.
            	String strYear = "19"+idCard.substring(6, 8);
            	String strMonth = idCard.substring(8, 10);
            	String strDay = idCard.substring(10, 12);
            	if (!isNumeric(idCard)) 
        		  return 5;
            	if (!isValidDate(strYear,strMonth,strDay))
                  return 2;
            } 

            //判断18位身份证
            if (idCard.length() == 18) {
            	// The last of the 18 characters may be X, so only the first 17 must be digits.
            	if (!isNumeric(idCard.substring(0, 17)))
            		return 5;   		
            	String strYear = idCard.substring(6, 10);// 年份
            	String strMonth = idCard.substring(10, 12);// 月份
            	String strDay = idCard.substring(12, 14);// 日期
                if (!isValidDate(strYear,strMonth,strDay)) 
                   return 2;  
                if(!isIdCardChecksumValid(idCard))
                	return 3;
            }
        }
        catch (Exception e) {
            return 4;
        }
        return 0;
    }     
    
	private static boolean isNumeric(String str){ 
		// parseLong takes a leading sign, which is no digit.
		if (str.startsWith("+") || str.startsWith("-")) return false;
		try{
			// Inputs of 15 or 17 digits fit in a long, so only a non-digit character makes this
			// fail.
			Long.parseLong(str);
			return true;
		}
		catch (NumberFormatException e){  
			return false;
		}  
	} 
}
