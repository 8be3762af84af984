package com.jaltelio.QDReader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-to-refresh list and the listener it reports to.
 */
public final class RefreshListView {

	private RefreshListView() {
	}

	/**
	 * What a PullToRefreshListView tells its owner, all on the main thread: onPullDown when a
	 * refresh starts (the list was pulled down past its header and let go), onRefresh a moment
	 * later to do the refresh, and onLoadMore when the list is scrolled to its last row.
	 */
	public interface OnRefreshListener {
		void onPullDown();

		void onRefresh();

		void onLoadMore();
	}

	/**
	 * A ListView with a header that shows while the first row is pulled down. Pulled past the
	 * header's height and let go, it shows "refreshing" and runs the refresh through its
	 * OnRefreshListener, then folds the header away again.
	 */
	public static class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
		private static final int STATE_DONE = 0;
		private static final int STATE_PULL = 1;
		private static final int STATE_RELEASE = 2;
		private static final int STATE_REFRESHING = 3;
		/** How long the "refreshing" header shows before onRefresh runs. */
		private static final long REFRESH_DELAY_MS = 500L;
		/** A pull moves the header by half the finger's distance. */
		private static final int PULL_RATIO = 2;

		private final LinearLayout headerView;
		private final TextView tipText;
		private final ProgressBar progressBar;
		private int headerHeight;
		private int state = STATE_DONE;
		private boolean pullRefreshEnabled = true;
		private boolean loadMoreEnabled = true;
		private boolean tracking;
		private float startY;
		private int firstVisibleItem;
		private OnRefreshListener refreshListener;
		private OnScrollListener scrollListener;

		public PullToRefreshListView(Context context) {
			this(context, null);
		}

		public PullToRefreshListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			float density = context.getResources().getDisplayMetrics().density;
			headerView = new LinearLayout(context);
			headerView.setOrientation(LinearLayout.HORIZONTAL);
			headerView.setGravity(Gravity.CENTER);
			int pad = (int) (10 * density);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.GONE);
			headerView.addView(progressBar);
			tipText = new TextView(context);
			tipText.setPadding(pad, pad, pad, pad);
			tipText.setText("下拉可以刷新");
			headerView.addView(tipText);
			headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			headerHeight = headerView.getMeasuredHeight();
			setHeaderPadding(-headerHeight);
			addHeaderView(headerView, null, false);
			super.setOnScrollListener(this);
		}

		public final void setOnRefreshListener(OnRefreshListener listener) {
			this.refreshListener = listener;
		}

		/** Switches pulling down to refresh on or off; off also folds a half-pulled header. */
		public final void setPullRefreshEnabled(boolean enabled) {
			this.pullRefreshEnabled = enabled;
			if (!enabled && state != STATE_REFRESHING) {
				resetHeader();
			}
		}

		/** Switches the onLoadMore call at the last row on or off. */
		public final void setLoadMoreEnabled(boolean enabled) {
			this.loadMoreEnabled = enabled;
		}

		@Override
		public void setOnScrollListener(OnScrollListener listener) {
			// The list keeps its own scroll listener and passes every call on.
			this.scrollListener = listener;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!pullRefreshEnabled || state == STATE_REFRESHING) {
				return super.onTouchEvent(event);
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tracking = firstVisibleItem == 0;
				startY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && firstVisibleItem == 0) {
					tracking = true;
					startY = event.getY();
				}
				if (tracking) {
					int pulled = (int) ((event.getY() - startY) / PULL_RATIO);
					if (pulled > 0) {
						setHeaderPadding(pulled - headerHeight);
						setState(pulled >= headerHeight ? STATE_RELEASE : STATE_PULL);
						setSelection(0);
						return true;
					}
					if (state != STATE_DONE) {
						resetHeader();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				if (state == STATE_RELEASE) {
					startRefresh();
				} else if (state == STATE_PULL) {
					resetHeader();
				}
				break;
			default:
				break;
			}
			return super.onTouchEvent(event);
		}

		private void startRefresh() {
			setState(STATE_REFRESHING);
			setHeaderPadding(0);
			if (refreshListener == null) {
				resetHeader();
				return;
			}
			refreshListener.onPullDown();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						refreshListener.onRefresh();
					} finally {
						resetHeader();
					}
				}
			}, REFRESH_DELAY_MS);
		}

		private void resetHeader() {
			setState(STATE_DONE);
			setHeaderPadding(-headerHeight);
		}

		private void setState(int newState) {
			if (newState == state) {
				return;
			}
			state = newState;
			progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			if (newState == STATE_RELEASE) {
				tipText.setText("松开可以刷新");
			} else if (newState == STATE_REFRESHING) {
				tipText.setText("正在刷新...");
			} else {
				tipText.setText("下拉可以刷新");
			}
		}

		private void setHeaderPadding(int top) {
			headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
					headerView.getPaddingBottom());
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			this.firstVisibleItem = firstVisibleItem;
			if (scrollListener != null) {
				scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Coming to rest on the last row, after scrolling down the list, asks for more.
			if (scrollState == SCROLL_STATE_IDLE && loadMoreEnabled && refreshListener != null
					&& getFirstVisiblePosition() > 0 && getLastVisiblePosition() >= getCount() - 1) {
				refreshListener.onLoadMore();
			}
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(view, scrollState);
			}
		}
	}
}
