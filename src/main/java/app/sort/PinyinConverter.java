/*
 * Builds a lower-case pinyin string without tones from a name, one character at a time, through
 * the pinyin4j library.
 */
package app.sort;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音: each Chinese character becomes its (first) pinyin without tone, other characters are
 * kept; the whole text is lower case, so "#" (organisations) sorts before letters.
 */
public class PinyinConverter {

	/**
	 * A null name throws, because toCharArray is called on it; an empty name gives an empty
	 * string.
	 */
	public static String toPinyin(String name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder sb = new StringBuilder();
		// A character with several readings adds only its first one. A character with no reading,
		// or one for which the library throws, is kept but lower-cased, so "A1" becomes "a1".
		for (char c : name.toCharArray()) {
			String[] py = null;
			try {
				py = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
			}
			if (py != null && py.length > 0)
				sb.append(py[0]);
			else
				sb.append(Character.toLowerCase(c));
		}
		return sb.toString();
	}
}
