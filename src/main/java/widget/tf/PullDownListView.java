/*
 * Wraps the ListView found among its inflated children, adds a status row as the list's header and
 * a load-more row as its footer, and turns touch and scroll events into refresh and load-more
 * requests. Touches are watched in dispatchTouchEvent before the list sees them: a press that
 * starts at the top and is released more than PULL_DISTANCE dp lower sets refreshing and calls
 * onRefresh. Reaching the last row when scrolling stops, or tapping the footer, sets loading and
 * calls onLoadMore. The refreshing, loading and hasMore flags drive update(), and the caller must
 * clear the first two with onRefreshComplete, or no new request starts.
 */
package widget.tf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A container around the ListView declared inside it: pulling the list down at its top asks the
 * listener to refresh, scrolling to its end asks it to load more. The refresh row is the list's
 * header view 0 (so item positions start at 1); the load-more row is its footer.
 */
public class PullDownListView extends LinearLayout implements AbsListView.OnScrollListener {
	/**
	 * In dp; it is multiplied by the display density before being compared with touch Y, so 60
	 * becomes 120 pixels on a density-2 screen.
	 */
	private static final int PULL_DISTANCE = 60;

	public ListView listView;
	private OnPullDownListener listener;
	private TextView header;
	private TextView footer;
	private boolean loadMoreEnabled = true;
	private boolean hasMore = true;
	private boolean refreshing;
	private boolean loading;
	/**
	 * Y of a press that began with the list at its top, or -1 while no pull is being tracked; the
	 * code tests downY >= 0.
	 */
	private float downY = -1;

	public PullDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must declare a ListView somewhere inside this view; a null result would fail
		// at addHeaderView below.
		listView = findList(this);
		header = row("下拉刷新");
		// Header and footer each sit inside their own LinearLayout, so setting the TextView to
		// GONE collapses the row while the wrapper stays attached to the list.
		LinearLayout holder = new LinearLayout(getContext());
		holder.addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setVisibility(GONE);
		// Added first and not selectable, so adapter positions in item clicks are shifted by one;
		// callers add getHeaderViewsCount or 1.
		listView.addHeaderView(holder, null, false);
		footer = row("加载更多");
		LinearLayout footHolder = new LinearLayout(getContext());
		footHolder.addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		listView.addFooterView(footHolder, null, false);
		listView.setOnScrollListener(this);
		// Header and footer exist only from here on; update() returns early if a setter calls it
		// before inflation finishes.
		update();
	}

	/**
	 * Depth-first: returns the first ListView in child order, searching each child group fully
	 * before its next sibling, or null if there is none.
	 */
	private static ListView findList(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ListView)
				return (ListView) child;
			if (child instanceof ViewGroup) {
				ListView found = findList((ViewGroup) child);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private TextView row(String text) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		// 12 dp of padding on every side, converted to pixels; the cast truncates, e.g. density
		// 1.5 gives 18.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		return view;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		// With load-more off the footer is hidden, and loadMore() does nothing even when the list
		// reaches its end.
		loadMoreEnabled = enabled;
		update();
	}

	/** Whether the last load left more items to load. */
	public void setHasMore(boolean more) {
		hasMore = more;
		update();
	}

	/** Ends a refresh or a load-more. */
	public void onRefreshComplete() {
		// Clears both flags at once, because a refresh can begin while a load-more is still
		// running; a caller cannot end just one.
		refreshing = false;
		loading = false;
		update();
	}

	/** Back to the first state: nothing running, more to load. */
	public void reset() {
		// hasMore is set before onRefreshComplete so that its single update() already shows the
		// load-more label.
		hasMore = true;
		onRefreshComplete();
	}

	private void update() {
		// footer is assigned in onFinishInflate after header, so a non-null footer means both rows
		// exist; state set earlier is kept and shown later.
		if (footer == null)
			return;
		// The refreshing label is written on every update; while the header is hidden it does not
		// show, and a drag overwrites it in ACTION_MOVE.
		header.setText("正在刷新...");
		header.setVisibility(refreshing ? VISIBLE : GONE);
		footer.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
		// loading is checked first, so the footer shows the loading label even when the end of the
		// data is already known.
		footer.setText(loading ? "正在加载..." : hasMore ? "加载更多" : "没有更多了");
	}

	private boolean atTop() {
		// At the top means adapter row 0, the header wrapper, is the first visible one and its top
		// has not scrolled above the list's padding; a list with no children counts as at the top.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While refreshing, touches are only passed on, so a second pull cannot start another
		// refresh before onRefreshComplete.
		if (listView != null && !refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only if the press begins with the list at its top.
				downY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && atTop()) {
					// Compared in pixels: on density 2, a move 130 px below downY is far (over
					// 120), while 100 px is not.
					boolean far = ev.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density;
					header.setText(far ? "松开刷新" : "下拉刷新");
					// The header shows only while the finger is below the point of the press;
					// moving back above it hides the header.
					header.setVisibility(ev.getY() > downY ? VISIBLE : GONE);
				}
				break;
			case MotionEvent.ACTION_UP:
				// The release point alone is compared with downY; with no listener set nothing
				// starts and update() hides the header again.
				if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE * getResources().getDisplayMetrics().density
						&& listener != null) {
					// refreshing is set and the header shown before onRefresh, so a listener that
					// finishes inside onRefresh and calls onRefreshComplete ends in the finished
					// state.
					refreshing = true;
					update();
					listener.onRefresh();
				} else {
					update();
				}
				// Tracking ends with every release, whether or not a refresh started.
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				downY = -1;
				update();
				break;
			}
		}
		// The event is always passed on, so the list scrolls and takes clicks as usual; this view
		// only watches.
		return super.dispatchTouchEvent(ev);
	}

	private void loadMore() {
		// Starts nothing while a load or refresh runs, once the end of the data is known, with the
		// footer disabled, or with no listener.
		if (loadMoreEnabled && hasMore && !loading && !refreshing && listener != null) {
			// loading is set before onLoadMore for the same reason as refreshing is before
			// onRefresh.
			loading = true;
			update();
			listener.onLoadMore();
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and the footer, so the last position is the footer: 20
		// items give a count of 22 and a last index of 21.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1)
			loadMore();
	}

	/**
	 * Empty; position is judged only when scrolling stops, in onScrollStateChanged.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
