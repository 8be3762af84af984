/*
 * Runnable that executes the captured network Task when run, so the task can be posted or handed
 * to a thread.
 */
package com.jaltelio.QDReader.ui.v3;

import com.jaltelio.QDReader.network.Task;

final class DialogTask implements Runnable {
	final MoreRowClickListener owner;
	private final Task task;

    DialogTask(MoreRowClickListener owner, Task task) {
		super();
		this.owner = owner;
		this.task = task;
	}

	@Override
    public final void run() {
        this.task.execute();
    }
}
