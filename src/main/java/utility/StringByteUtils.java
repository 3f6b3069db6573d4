/*
 * Measures and cuts strings by their GB2312 byte length without splitting a two-byte character. If
 * encoding fails, the length stays 0 or the string is returned unchanged.
 */
package utility;

/*
 * 字符串相关的工具类
 */
public class StringByteUtils {
	
	/*
	 * 返回字符串在gb2312编码情况下的长度	 
	 */	
	public static int getGb2312Length(String s){
		int retLen = 0;
		try{
			retLen = s.getBytes("gb2312").length;
		}
		catch(Exception e){							
		}
		return retLen;		
	}
	
	/*
	 * 返回按字节截取后的字符串：不超过指定org_max字节数则返回原串；
	 * 否则返回在gb2312下的org_max字节长度的串
	 * 会小心处理双字节汉字,避免截取时把一个汉字截成两个
	 */
	public static String truncateGb2312(String s, int org_max){
		String value = s;
		try{
			byte bigBt[] = s.getBytes("gb2312");
			if(bigBt.length>org_max){ //超出org_max
				//查看是否为双字节汉字边界
				int double_byte_count = 0;
				// GB2312 Chinese characters are two bytes with the high bit set, so an odd count
				// of negative bytes before the cut means the cut splits a character. For example,
				// ab中文 with org_max 3 counts one such byte, so only 2 bytes, ab, are kept.
				for(int ii=0;ii<org_max;ii++){
					if(bigBt[ii]<0){
						double_byte_count++;						
					}				
				}
				if((double_byte_count%2)==0){
					value = new String(bigBt,0,org_max,"gb2312");
				}
				else{
					value = new String(bigBt,0,org_max-1,"gb2312");
				}
			}
			else{
				value = s;
			}
			
		}
		catch(Exception e){							
		}
		
		return value;		
	}
	
	/*
	 * 按照截断的最大byte数截取字符串，最后加上suffix值
	 * s的长度在org_max的byte字节长度以上，则在最后加上suffix值
	 * 会小心处理双字节汉字,避免截取时把一个汉字截成两个
	 */
	public static String truncateGb2312WithSuffix(String s, int org_max,String suffix){
		String value = s;
		try{
			byte bigBt[] = s.getBytes("gb2312");
			if(bigBt.length>org_max){ //超出org_max
				//查看是否为双字节汉字边界
				int double_byte_count = 0;
				// Same boundary check as truncateGb2312. The suffix is added only when a cut
				// happens.
				for(int ii=0;ii<org_max;ii++){
					if(bigBt[ii]<0){
						double_byte_count++;						
					}				
				}
				if((double_byte_count%2)==0){
					value = new String(bigBt,0,org_max,"gb2312")+suffix;
				}
				else{
					value = new String(bigBt,0,org_max-1,"gb2312")+suffix;
				}
			}
			else{
				value = s;
			}			
		}
		catch(Exception e){							
		}
		return value;		
	}
}
