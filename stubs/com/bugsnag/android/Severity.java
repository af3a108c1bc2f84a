// Stands in for Bugsnag's Severity (an error-reporting service not reached here).
package com.bugsnag.android;

public enum Severity {
    ERROR, WARNING, INFO
}
