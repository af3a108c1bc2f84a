package com.fatboyindustrial.gsonjodatime;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.joda.time.DateTime;

/**
 * Stand-in for gson-jodatime's Converters (not served by a registry): the type that
 * DateTimeConverter is registered under.
 */
public class Converters {
    public static final Type DATE_TIME_TYPE = new TypeToken<DateTime>() {}.getType();
}
