// Stands in for the Facebook SDK's LoggingBehavior (an ad service): the log category of a message.
package l3;

public enum LogCategory {
    CACHE
}
