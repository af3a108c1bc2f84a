// Stands in for the Facebook SDK's LoggingBehavior (an ad service): the log category of a message.
package com.facebook;

public enum LoggingBehavior {
    CACHE
}
