/*
 * Checked exception that carries only a message, passed to Exception.
 */
package com.zenratra.analytics.utils;

public class YiException extends Exception {
    public YiException(String message) {
        super(message);
    }
}
