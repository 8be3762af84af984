/*
 * Supplies one ImageView per screenshot path for the detail screen's Gallery and loads each image
 * through BitmapLoader into the shared cache directory. Position i maps straight to urls[i], and
 * each item's id is its position.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.quararex.recommend.BitmapLoader;
import com.quararex.recommend.StoragePaths;

final class GalleryAdapter extends BaseAdapter {
    private final int itemWidth = 140;
    final AppDetailActivity activity;
    private Context context;
    private float density;
    private String[] urls;

    GalleryAdapter(AppDetailActivity appDetailActivity, Context context, String[] strArr) {
        this.activity = appDetailActivity;
        this.context = context;
        this.urls = strArr;
        // Density is read once, and getView multiplies the 140 dp width by it, e.g. density 2.0
        // gives 280 px.
        this.density = this.context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final int getCount() {
        return this.urls.length;
    }

    @Override
    public final Object getItem(int i) {
        return this.urls[i];
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is built on every call; the passed-in view is not reused.
        ImageView imageView = new ImageView(this.context);
        String str = this.urls[i];
        // A null or empty path clears the image instead of requesting a URL that is only the
        // prefix.
        if (!(str == null || "".equals(str))) {
            BitmapLoader.display(this.context, imageView, new StringBuilder(String.valueOf("http://res.m.example")).append(str).toString(), StoragePaths.getCacheDir());
        } else {
            imageView.setImageDrawable(null);
        }
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Every item gets the same scaled width, and a height of -1 (MATCH_PARENT) fills the
        // gallery.
        imageView.setLayoutParams(new Gallery.LayoutParams((int) (140.0f * this.density), -1));
        return imageView;
    }
}
