package com.analytics.events;

import android.util.Log;

/**
 * Stand-in for the analytics service the call dialogs report to, which can't be had here: it
 * records each event name in the log under the tag "EventLogger" and does nothing else.
 */
public class EventLogger {

	public static void logEvent(String eventName) {
		Log.i("EventLogger", eventName);
	}
}
