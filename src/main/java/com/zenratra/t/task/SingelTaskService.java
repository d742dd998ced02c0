/*
 * Lazily created singleton task service that passes 1 to the BaseTaskServices constructor when its
 * holder class first initialises.
 */
package com.zenratra.t.task;

public class SingelTaskService extends BaseTaskServices {

	protected SingelTaskService(int i) {
		super(i);
	}

	static class SingelTaskServiceHolder {
		static SingelTaskService instance = new SingelTaskService(1);
	}

	public static SingelTaskService getInstance() {
		return SingelTaskServiceHolder.instance;
	}
}
