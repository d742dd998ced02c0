package com.zenratra.t.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of worker threads for the SDK's network work.
 */
public class BaseTaskServices {
	private final ExecutorService executor;

	protected BaseTaskServices(int threads) {
		// Tasks beyond the thread count wait, in order, in the pool's unbounded queue.
		executor = Executors.newFixedThreadPool(threads);
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
