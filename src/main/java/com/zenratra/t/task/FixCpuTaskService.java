/*
 * Lazily created singleton task service that passes the device's available processor count, read
 * once when the holder class initialises, to BaseTaskServices.
 */
package com.zenratra.t.task;

public class FixCpuTaskService extends BaseTaskServices {

	protected FixCpuTaskService(int i) {
		super(i);
	}

	static class FixCpuTaskServiceHolder {
		static int cpuCount = Runtime.getRuntime().availableProcessors();// 得到设备的CPU核数

		static FixCpuTaskService instance = new FixCpuTaskService(cpuCount);
	}

	public static FixCpuTaskService getInstance() {
		return FixCpuTaskServiceHolder.instance;
	}

}
