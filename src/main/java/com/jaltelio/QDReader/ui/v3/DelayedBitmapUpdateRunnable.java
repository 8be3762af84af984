/*
 * Waits 100 ms on the calling thread, then posts a BitmapUpdateTask for its position to the
 * activity's UI thread. An interrupted sleep is logged and the update is still posted.
 */
package com.jaltelio.QDReader.ui.v3;

final class DelayedBitmapUpdateRunnable implements Runnable {

    DelayedBitmapUpdateRunnable(RecommendGalleryListener listener, int i){
    	owner = listener;
        position = i;
    }

	private final int position;
    final RecommendGalleryListener owner;
    
    @Override
    public final void run() {
        try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
        
        RecommendGalleryListener.getActivity(owner).runOnUiThread(new BitmapUpdateTask(this, position));
    }
}
