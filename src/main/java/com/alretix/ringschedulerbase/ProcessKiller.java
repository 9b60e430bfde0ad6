/*
 * Destroys a process after a delay in milliseconds when run on an executor; cancelling its future
 * with interruption ends the sleep with InterruptedException, so the process is left alone.
 */
package com.alretix.ringschedulerbase;

import java.util.concurrent.Callable;

class ProcessKiller
		implements Callable<Void> {
	private final Process process;
	private final long timeoutMillis;

	public ProcessKiller(Process process, long timeoutMillis) {
		this.process = process;
		this.timeoutMillis = timeoutMillis;
	}

	public Void kill() throws InterruptedException {
		Thread.sleep(timeoutMillis);
		process.destroy();

		return null;
	}

	@Override
	public Void call() throws InterruptedException {
		return kill();
	}
}

// vim: set ts=4 sw=4 et:
