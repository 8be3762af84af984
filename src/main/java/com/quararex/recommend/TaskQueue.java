/*
 * Keeps one process-wide queue of AsyncJob entries. execute and submit wrap a job in a TaskEntry
 * and enqueue it under a cookie, either newly numbered from a counter or chosen by the caller; an
 * entry that forbids duplicates is refused with 0 when its job id is already in activeIds.
 * dispatch later takes up to three entries, starts each with its bundle and cookie, and records
 * the job in runningTasks by cookie, where getTask finds it and release drops it. Nothing is
 * started until dispatch is called.
 */
package com.quararex.recommend;

import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.AsyncJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final public class TaskQueue {
    private static TaskQueue instance = new TaskQueue();
    /**
     * nextCookie increments before returning, so the first cookie handed out is 1001.
     */
    private AtomicInteger cookieCounter = new AtomicInteger(
            1000);
    /**
     * pendingQueue holds TaskEntry objects, runningTasks maps Integer cookies to AsyncJob, and
     * activeIds holds the Long ids that enqueue compares against.
     */
    private LinkedList pendingQueue = null;
    private Map runningTasks = null;
    private List activeIds = null;

    private TaskQueue() {
        this.pendingQueue = new LinkedList();
        this.runningTasks = new HashMap();
        this.activeIds = new ArrayList();
    }

    public static TaskQueue getInstance() {
        return instance;
    }

    /**
     * An unknown cookie does nothing.
     */
    public final void release(final int cookie) {
        AsyncJob job = (AsyncJob) this.runningTasks.get(cookie);
        if (job != null) {
            long taskId = job.taskId;
            // The long is boxed to Long, so remove(Object) runs and removes by value rather than
            // by index.
            this.activeIds.remove(taskId);
            this.runningTasks.remove(cookie);
        }
    }

    public final AsyncJob getTask(final int cookie) {
        return (AsyncJob) this.runningTasks.get(cookie);
    }

    synchronized private Integer nextCookie() {
        return this.cookieCounter.addAndGet(1);
    }

    synchronized private Integer enqueue(final TaskEntry taskEntry) {

        if (taskEntry == null) { // 任务不存在。
            return 0;
        } else {
            // The cookie is drawn before the duplicate check, so a refused entry still uses up a
            // number: if it takes 1001, the next call gets 1002.
            taskEntry.cookie = nextCookie();
            // The absolute value is compared, so ids -5 and 5 count as the same job.
            long taskid = Math.abs(taskEntry.task.taskId);

            if (taskEntry.allowDuplicate == false) { // 任务不允许被重复提交
                for (int i = 0; i < this.activeIds.size(); i++) { // 遍历id列表，看是否有相同id，有则返回
                    if (taskid == (Long) this.activeIds.get(i)) {
                        return 0; // 跟其他任务id有重复。返回0
                    }
                }
            }

            if (taskEntry.cookie == 0) {
                Log.d("Const.Tag", "Cookie:" + taskEntry.cookie);
            }

            this.pendingQueue.offer(taskEntry);

            return taskEntry.cookie;
        }

    }

    /**
     * Uses the caller's cookie as given and compares the job id without taking its absolute value.
     */
    synchronized private Integer enqueue(final int cookie,
            final TaskEntry taskEntry) {

        long taskid = taskEntry.task.taskId;

        if (taskEntry.allowDuplicate == false) { // 任务不允许被重复提交
            for (int i = 0; i < this.activeIds.size(); i++) { // 遍历id列表，看是否有相同id，有则返回
                if (taskid == (Long) this.activeIds.get(i)) {
                    return 0; // 跟其他任务id有重复。返回0
                }
            }
        }

        taskEntry.cookie = cookie;

        this.pendingQueue.offer(taskEntry);

        return cookie;
    }

    /**
     * Returns null when the queue is empty, which makes dispatch stop early.
     */
    synchronized private TaskEntry poll() {
        if (this.pendingQueue == null) {
            return null;
        } else if (this.pendingQueue.size() == 0) {
            return null;
        } else {
            TaskEntry taskEntry = (TaskEntry) this.pendingQueue.poll();
            if (taskEntry == null) {
                return null;
            } else {
                return taskEntry;
            }
        }
    }

    /**
     * 从等待队列中取出最多三个任务并执行。
     * */
    final public void dispatch() {
        // At most three entries start per call, so with five pending, two wait for the next
        // dispatch.
        for (int i = 0; i < 3; i++) {
            TaskEntry taskEntry = this.poll();
            if (taskEntry == null) {
                return;
            }

            if (taskEntry != null) {
                if (taskEntry.cookie == 0) {
                    Log.d("Rmd2.3h", "Cookie:" + cookieCounter);
                }

                taskEntry.task.execute(taskEntry.bundle, taskEntry.cookie);
                this.runningTasks.put(taskEntry.cookie, taskEntry.task);
                // From here the job is held only by runningTasks, until release removes it.
                taskEntry.task = null;
            }
        }
    }

    /**
     * Returns the new cookie, or 0 when allowDuplicate is false and the id is already active.
     */
    public static int execute(final AsyncJob task, final Bundle params,
            boolean allowDuplicate) {
        TaskEntry taskEntry = new TaskEntry(task, params);
        taskEntry.allowDuplicate = allowDuplicate;
        return TaskQueue.getInstance().enqueue(taskEntry);
    }

    /**
     * Always forbids duplicates and queues the job with a null bundle.
     */
    public static int submit(int cookie, final AsyncJob task) {
        TaskEntry taskEntry = new TaskEntry(task, null);
        taskEntry.allowDuplicate = false;

        return TaskQueue.getInstance().enqueue(cookie, taskEntry);
    }
}
