/*
 * Runs on the UI thread once DelayedBitmapUpdateRunnable posts it. It sets the activity's point
 * image to a bitmap built from a 20dp size, the book-list length and this position.
 */
package com.jaltelio.QDReader.ui.v3;

final class BitmapUpdateTask implements Runnable {

    private final int position;
    final DelayedBitmapUpdateRunnable owner;
	    BitmapUpdateTask(DelayedBitmapUpdateRunnable owner, int position){
        this.owner = owner;
        this.position = position;
    }
    
    @Override
    public final void run() {
        ChannelActivity.getPointImageView(RecommendGalleryListener.getActivity(owner.owner)).setImageBitmap(RecommendGalleryListener.getActivity(owner.owner).channelDataHelper.getPointBitmap(RecommendGalleryListener.getActivity(owner.owner).dpToPx(20F), RecommendGalleryListener.getActivity(owner.owner).bookListJson.length(), position));
        // The index is stored after the image is set, so currentRecommendIndex matches what is
        // drawn.
        RecommendGalleryListener.getActivity(owner.owner).currentRecommendIndex = position;
    }
}
