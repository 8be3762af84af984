/*
 * Holds one queued job with its Bundle, the cookie TaskQueue assigns, and whether a repeated job
 * id may be queued.
 */
package com.quararex.recommend;

import android.os.Bundle;

import com.quararex.recommend.AsyncJob;

final public class TaskEntry {
    public AsyncJob task;
    public Bundle bundle;
    public int cookie;
    public boolean allowDuplicate;

    public TaskEntry(AsyncJob _task, Bundle _bundle) {
        this.task = _task;
        this.bundle = _bundle;

        // 默认允许重复提交同一个任务
        this.allowDuplicate = true;
    }
}
