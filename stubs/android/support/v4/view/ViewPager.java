// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), which no
// package serves. The framework's own com.android.internal.widget.ViewPager does the paging: it
// lays out, drags, flings and settles the adapter's pages; this class only takes the listener type
// the app implements.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

public class ViewPager extends com.android.internal.widget.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Passes the pager's page events on to the app's listener; null removes it.
	 */
	public void setOnPageChangeListener(final $OOOOOOOOOOOOOOOOOO listener) {
		if (listener == null) {
			super.setOnPageChangeListener((OnPageChangeListener) null);
			return;
		}
		super.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.$OOOOOOOOOOOOOOOO(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {
				listener.$OOOOOOOOOOOOOOOO(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				listener.$OOOOOOOOOOOOO(state);
			}
		});
	}
}
