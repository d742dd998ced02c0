// Stand-in for the Facebook SDK (a sign-in service): kinds of SDK logging.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
