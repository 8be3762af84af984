// Stand-in for the support library's PagerAdapter (android.support.v4.view), which the app
// reaches under its obfuscated build: no package serves it. It rides on the framework's own
// com.android.internal.widget.PagerAdapter, so getCount, isViewFromObject and instantiateItem keep
// their framework names; page removal and the primary-page call keep the names the app overrides.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {

	/**
	 * Removes the page that object keys from the container. Subclasses remove the view they
	 * added in instantiateItem.
	 */
	public abstract void $OOOOOOOOOOOOOOOO(View container, Object object);

	/**
	 * Tells the adapter which page is now the primary (shown) one. Subclasses that track the
	 * shown page override this.
	 */
	public void $OOOOOOOOOOOOOOOO(Object object) {
		primaryItem = object;
	}

	/** The page last reported as primary. */
	private Object primaryItem;

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		$OOOOOOOOOOOOOOOO((View) container, object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pager calls this on every populate; the app hears of a change only.
		if (object != primaryItem) {
			primaryItem = object;
			$OOOOOOOOOOOOOOOO(object);
		}
	}
}
