/*
 * Returns the pinyin of the whole name in upper case. For example, "#Office" becomes "#OFFICE".
 */
package app.sort;

/**
 * 通讯录索引: the pinyin of a name and its index letter ("#" for organisation entries, whose names
 * start with "#").
 */
public class NameIndex {

	public static String getIndexLetter(String name) {
		return PinyinConverter.toPinyin(name).toUpperCase();
	}
}
