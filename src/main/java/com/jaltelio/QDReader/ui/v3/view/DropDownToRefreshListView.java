/*
 * A ListView with a pull-down header that drives a refresh cycle. The header is list position 0
 * and is kept off-screen by selecting position 1. During a touch scroll, onScroll measures how
 * much of the header is revealed and moves the state from CLICK_TO_REFRESH to DROP_DOWN_TO_REFRESH
 * or RELEASE_TO_REFRESH. Meanwhile onTouchEvent stretches the header's top padding, and on release
 * it either resets the header or calls setRefreshing, which hands control to the
 * DropDownRefreshListener until the caller invokes onRefreshComplete. Pulling is active only while
 * a refresh listener is set.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.view.PullIndicator;
import com.jaltelio.QDReader_C6080.R;

public class DropDownToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Switch labels used in onTouchEvent; their values match those getStateOrdinals assigns to the
     * corresponding RefreshState.
     */
    private static final int CLICK_TO_REFRESH = 1;// 点击刷新
    private static final int DROP_DOWN_TO_REFRESH = 2;// 下拉刷新
    private static final int RELEASE_TO_REFRESH = 3;// 松开刷新
    /**
     * False from setRefreshing until onRefreshComplete.
     */
    public boolean canRefresh = true;
    PullIndicator pullIndicator;
    private RotateAnimation flipDownAnim;
    /**
     * Turns the arrow half a turn around its centre once the pull passes the release point;
     * flipDownAnim turns it back.
     */
    private RotateAnimation flipUpAnim = new RotateAnimation(0.0F, 180.0F,
            Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    private ImageView arrowImage;
    private TextView tipText;
    private TextView lastUpdatedText;
    private ProgressBar progressBar;
    private DropDownRefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private boolean isLoading = false;
    private RefreshState state;
    /**
     * headerHeight is the header's measured height, used for the release threshold and the padding
     * math; headerPaddingTop is the resting top padding, restored after each pull.
     */
    private int headerHeight, headerPaddingTop;
    private LinearLayout headerContainer;
    private RelativeLayout headerView;
    /**
     * Y of the last ACTION_DOWN, the origin for stretching the header.
     */
    private float startY;
    private int scrollState;
    /**
     * refreshEnabled mirrors whether a listener is set; flipArrow picks which arrow drawable
     * showClickToRefresh restores; pullActive marks a fling that reached the top, so later fling
     * frames keep hiding the header.
     */
    private boolean refreshEnabled, flipArrow, pullActive;

    public DropDownToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.flipUpAnim.setInterpolator(new LinearInterpolator());
        this.flipUpAnim.setDuration(250L);
        // Fill-after keeps the arrow at its rotated angle after the animation ends.
        this.flipUpAnim.setFillAfter(true);
        this.flipDownAnim = new RotateAnimation(-180.0F, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.flipDownAnim.setInterpolator(new LinearInterpolator());
        this.flipDownAnim.setDuration(250L);
        this.flipDownAnim.setFillAfter(true);
        this.headerView = ((RelativeLayout) ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.drop_down_to_refresh_list_header, this, false));
        this.tipText = ((TextView) this.headerView.findViewById(R.id.drop_down_to_refresh_list_text));
        this.arrowImage = ((ImageView) this.headerView.findViewById(R.id.drop_down_to_refresh_list_image));
        this.progressBar = ((ProgressBar) this.headerView.findViewById(R.id.drop_down_to_refresh_list_progress));
        this.lastUpdatedText = ((TextView) this.headerView.findViewById(R.id.drop_down_to_refresh_list_last_updated_text));
        this.arrowImage.setMinimumHeight(50);
        this.headerView.setOnClickListener(new RefreshClickListener(this, (byte) 0));
        this.tipText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
        this.headerContainer = new LinearLayout(context);
        this.headerContainer.addView(this.headerView, -1, -2);
        // The header is wrapped in a LinearLayout so the wrapper's top padding can stretch the
        // pull without touching the header's own layout.
        addHeaderView(this.headerContainer);
        // The list routes its own scroll events here. The overridden setOnScrollListener stores an
        // outside listener, which onScroll and onScrollStateChanged forward to.
        super.setOnScrollListener(this);
        ViewGroup.LayoutParams localObject = this.headerContainer.getLayoutParams();
        if (localObject == null)
            localObject = new ViewGroup.LayoutParams(-1, -2);
        // The header is measured once, before any layout pass, so headerHeight is known for the
        // first pull. Its height spec is exact if the layout params give a positive height, and
        // unspecified otherwise so the content decides.
        int childHeightSpec = ViewGroup.getChildMeasureSpec(0, 0, localObject.width);
        int lpHeight = localObject.height;
        int heightSpec;
        if (lpHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(lpHeight, 1073741824);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(0, 0);
        }
        this.headerContainer.measure(childHeightSpec, heightSpec);
        this.headerHeight = this.headerContainer.getMeasuredHeight();
        this.headerPaddingTop = this.headerContainer.getPaddingTop();
        this.state = RefreshState.CLICK_TO_REFRESH;
    }

    /**
     * Lazily builds a table from each RefreshState ordinal to the int labels used in onTouchEvent.
     * REFRESHING maps to 4, which no label matches, and any slot left unfilled stays 0.
     */
    private static int[] getStateOrdinals() {
        if (stateOrdinalMap == null) {
            int[] localOrdinalMap = new int[RefreshState.values().length];
            try {
                localOrdinalMap[RefreshState.CLICK_TO_REFRESH.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                localOrdinalMap[RefreshState.DROP_DOWN_TO_REFRESH.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                localOrdinalMap[RefreshState.REFRESHING.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                localOrdinalMap[RefreshState.RELEASE_TO_REFRESH.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
            stateOrdinalMap = localOrdinalMap;
        }
        return stateOrdinalMap;
    }

    private static int[] stateOrdinalMap = null;

    /**
     * Static accessor for the current state, used by the release switch.
     */
    static RefreshState getState(DropDownToRefreshListView paramDropDownToRefreshListView) {
        return paramDropDownToRefreshListView.state;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * The header is position 0, so after a new adapter is set the list starts on the first data
     * row.
     */
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        scrollPastHeader();
    }

    /**
     * This does not replace this view as the list's scroll listener; the given listener is kept
     * and called from the scroll callbacks.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.refreshEnabled)
            return super.onInterceptTouchEvent(event);
        this.pullActive = false;
        switch (event.getAction()) {
            case 0:
                // Case 0 is ACTION_DOWN. Only the gesture's starting point is recorded here;
                // interception is still left to the list.
                this.startY = event.getY();
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!this.refreshEnabled)
            return super.onTouchEvent(event);

        this.pullActive = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Only the batched historical samples are walked, not the current position, and
                // only while in RELEASE_TO_REFRESH.
                int historySize = event.getHistorySize();
                for (int i = 0; ; i++) {
                    if (i >= historySize) {
                        break;
                    }
                    if (this.state == RefreshState.RELEASE_TO_REFRESH) {
                        float y = event.getHistoricalY(i);
                        // Padding grows by a third of the finger travel beyond the header height.
                        // Example: startY 100, y 400 and headerHeight 90 give (400 - 100 - 90) / 3
                        // = 70.
                        int paddingTop = (int) ((y - this.startY - this.headerHeight) / 3.0F);
                        this.headerContainer.setPadding(this.headerContainer.getPaddingLeft(), paddingTop, this.headerContainer.getPaddingRight(), this.headerContainer.getPaddingBottom());
                    }
                }
                break;
            case MotionEvent.ACTION_UP: {
                // Undoes the scrollbar hiding that onScroll applies while pulling.
                if (!this.isVerticalScrollBarEnabled()) {
                    this.setVerticalScrollBarEnabled(true);
                }
                // Release acts only while the header is the first visible item, and a refresh
                // already running is left alone.
                if ((this.getFirstVisiblePosition() == 0) && (this.state != RefreshState.REFRESHING)) {
                    switch (getStateOrdinals()[DropDownToRefreshListView.getState(this).ordinal()]) {
                        case CLICK_TO_REFRESH:
                            showClickToRefresh();
                            break;
                        // Pulled, but not past the release point: the header is reset and scrolled
                        // away.
                        case DROP_DOWN_TO_REFRESH:
                            showClickToRefresh();
                            scrollPastHeader();
                            break;
                        // Pulled far enough, so a refresh starts.
                        case RELEASE_TO_REFRESH:
                            setRefreshing();
                            break;
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(event);
    }


    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a finger drag changes the header state; flings are handled in the branches below.
        if ((this.scrollState == SCROLL_STATE_TOUCH_SCROLL) && (this.state != RefreshState.REFRESHING)) {
            if (firstVisibleItem == 0) {
                this.arrowImage.setVisibility(View.VISIBLE);
                // The header is partly hidden: its top is above the list and its bottom is below
                // headerHeight + 30, e.g. below 120 px for a 90 px header.
                if (((this.headerContainer.getBottom() < this.headerHeight + 30)) && (this.headerContainer.getTop() < 0)) {
                    if ((this.headerContainer.getBottom() < this.headerHeight + 30) && (this.state != RefreshState.DROP_DOWN_TO_REFRESH)) {
                        this.arrowImage.setVisibility(View.VISIBLE);
                        // Coming back from RELEASE_TO_REFRESH turns the arrow back down; coming
                        // from the resting state needs no animation.
                        if (this.state != RefreshState.CLICK_TO_REFRESH) {
                            this.arrowImage.clearAnimation();
                            this.arrowImage.startAnimation(this.flipDownAnim);
                        }
                        this.progressBar.setVisibility(View.GONE);
                        this.tipText.setText(R.string.drop_down_to_refresh_list_pull_tips);
                        if (this.isVerticalFadingEdgeEnabled()) {
                            this.setVerticalScrollBarEnabled(false);
                        }
                        this.state = RefreshState.DROP_DOWN_TO_REFRESH;
                    }

                } else if (this.state != RefreshState.RELEASE_TO_REFRESH) {
                    pullIndicator = new PullIndicator(this.getContext());
                    this.arrowImage.setVisibility(View.VISIBLE);
                    this.arrowImage.clearAnimation();
                    this.arrowImage.startAnimation(this.flipUpAnim);
                    this.progressBar.setVisibility(View.GONE);
                    this.tipText.setText(R.string.drop_down_to_refresh_list_release_tips);
                    this.state = RefreshState.RELEASE_TO_REFRESH;
                }
            } else {
                // The drag has scrolled the header out of view, so any pull state is dropped.
                showClickToRefresh();
            }
        } else if ((this.scrollState == SCROLL_STATE_FLING) && (firstVisibleItem == 0) && (this.state != RefreshState.REFRESHING)) {
            scrollPastHeader();
            this.pullActive = true;

        } else if ((this.scrollState == SCROLL_STATE_FLING) && (this.pullActive)) {
            scrollPastHeader();
        }

        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With no refresh listener, the header is pushed out of view whenever it becomes the first
        // item.
        if ((!this.refreshEnabled) && (firstVisibleItem == 0)) {
            scrollPastHeader();
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        // pullActive lasts only until scrolling stops.
        if (this.scrollState == SCROLL_STATE_IDLE) {
            this.pullActive = false;
        }
        if (this.scrollListener != null)
            this.scrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Gives the header its loading look and scrolls it into view, then calls the listener. With no
     * listener set, only canRefresh and isLoading change.
     */
    public final void setRefreshing() {
        this.canRefresh = false;
        this.isLoading = false;
        if (this.refreshListener != null) {
            if (this.state != RefreshState.REFRESHING) {
                restoreHeaderPadding();
                this.arrowImage.setVisibility(View.GONE);
                this.arrowImage.setImageDrawable(null);
                this.progressBar.setVisibility(View.VISIBLE);
                if (isLoading) {
                    this.tipText.setText("加载中(下拉可以手动刷新)...");

                } else {
                    this.tipText.setText(R.string.drop_down_to_refresh_list_refreshing_tips);
                }
                this.state = RefreshState.REFRESHING;
                // Selecting position 0 brings the header into view.
                this.setSelection(0);
            }
            this.canRefresh = false;
            DropDownRefreshListener marker = this.refreshListener;
            marker.onRefresh();
        }
    }

    /**
     * Turns pull-to-refresh on: listener runs each time a refresh starts (header tap or release
     * after pulling). Without a listener the header stays scrolled away.
     */
    public final void setOnRefreshListener(DropDownRefreshListener listener) {
        this.refreshListener = listener;
        this.refreshEnabled = listener != null;
    }

    /**
     * Ends a refresh started by setRefreshing: the header returns to its resting state and
     * scrolls out of sight.
     */
    public final void onRefreshComplete() {
        this.canRefresh = true;
        showClickToRefresh();
        scrollPastHeader();
    }


    /**
     * Selecting position 1 puts the first data row at the top and hides the header. Nothing
     * changes when the adapter is empty or missing, or when the header is already off-screen.
     */
    private void scrollPastHeader() {
        if ((this.getAdapter() != null) && (this.getAdapter().getCount() > 0) && (this.getFirstVisiblePosition() == 0)) {
            this.setSelection(1);
        }
    }

    /**
     * Returns the header to its resting look. It does nothing when the state is already
     * CLICK_TO_REFRESH, so repeated calls are cheap.
     */
    private void showClickToRefresh() {
        if (this.state != RefreshState.CLICK_TO_REFRESH) {
            restoreHeaderPadding();
            this.arrowImage.clearAnimation();
            if (this.flipArrow)
                this.arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow);
            else
                this.arrowImage.setImageResource(R.drawable.drop_down_to_refresh_list_arrow2);
            // The arrow stays hidden at rest; onScroll shows it again when a drag reaches the
            // header.
            this.arrowImage.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            this.tipText.setText(R.string.drop_down_to_refresh_list_refresh_view_tips);
            this.state = RefreshState.CLICK_TO_REFRESH;
        }
    }

    /**
     * Clears the stretch applied in onTouchEvent.
     */
    private void restoreHeaderPadding() {
        this.headerContainer.setPadding(this.headerContainer.getPaddingLeft(), this.headerPaddingTop, this.headerContainer.getPaddingRight(), this.headerContainer.getPaddingBottom());
    }
}
