package model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import sizechart.SizeChart;

/** The Gson type of the size chart integration's list of charts. */
public final class SizeChartListType extends TypeToken<List<SizeChart>> {
    public final Type type = getType();
}
