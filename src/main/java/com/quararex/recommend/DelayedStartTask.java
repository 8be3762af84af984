/*
 * Runnable that has the owning scheduler's app store process its queue, then posts the scheduler's
 * delayed start task again after 400 ms.
 */
package com.quararex.recommend;


final class DelayedStartTask
        implements Runnable {

    DelayedStartTask(RecommendScheduler recommendscheduler) {
        owner = recommendscheduler;
    }

    @Override
    public final void run() {
        RecommendScheduler.getAppStore(owner).processQueue();
        RecommendScheduler.getStartHandler(owner).postDelayed(RecommendScheduler.getDelayedStartTask(owner), 400L);
    }

    final RecommendScheduler owner;
}
