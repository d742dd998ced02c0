package com.zenratra.storage.core;

public class StorageConfig {
	/**
	 * Least time between two uploads of changed archives; 0 uploads on every change.
	 */
	public static int syncIntervalMinutes = 0;
}
