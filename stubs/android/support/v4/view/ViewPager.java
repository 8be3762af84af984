// Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager), which no
// package serves. The framework's own com.android.internal.widget.ViewPager does the paging: it
// lays out, drags, flings and settles the adapter's pages and calls its page-change listener.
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
}
