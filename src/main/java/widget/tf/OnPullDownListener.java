/*
 * Callbacks the pull-down list raises; its refreshing or loading flag stays set until the caller
 * calls onRefreshComplete.
 */
package widget.tf;

/** Callbacks of a {@link PullDownListView}: pulled down at the top, or scrolled to the end. */
public interface OnPullDownListener {
	void onRefresh();

	void onLoadMore();
}
