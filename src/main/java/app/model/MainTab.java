/*
 * A home-grid tile holds a label, an icon resource id and a badge count; the no-argument
 * constructor gives a blank cell.
 */
package app.model;

/** One tile of the home grid; name == null is a blank cell. */
public class MainTab {
	public String name;
	public int iconRes;
	public int unreadCount;

	public MainTab() {
	}

	public MainTab(String name, int iconRes, int unreadCount) {
		this.name = name;
		this.iconRes = iconRes;
		this.unreadCount = unreadCount;
	}
}
