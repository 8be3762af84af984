// Stand-in for the support library's ViewPager.OnPageChangeListener under the obfuscated name the
// app implements (android.support.v4.view.$OOOOOOOOOOOOOOOOOO); no package serves it.
package android.support.v4.view;

public interface $OOOOOOOOOOOOOOOOOO {

	/** The scroll state changed: 0 idle, 1 dragging, 2 settling. */
	void $OOOOOOOOOOOOO(int state);

	/** The page at index became the current one. */
	void $OOOOOOOOOOOOOOOO(int index);

	/** The pager scrolled: position is the first shown page, offset the fraction past it. */
	void $OOOOOOOOOOOOOOOO(int position, float positionOffset);
}
