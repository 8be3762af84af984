// Stand-in for the support library's PagerAdapter (android.support.v4.view), which no package
// serves. It rides on the framework's own com.android.internal.widget.PagerAdapter, whose methods
// (getCount, isViewFromObject, instantiateItem, destroyItem, setPrimaryItem) the app overrides.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}
