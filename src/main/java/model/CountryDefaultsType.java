package model;

import java.lang.reflect.Type;
import java.util.ArrayList;

/** The type of a list of country currency defaults, for Gson. */
public class CountryDefaultsType {
    // The empty subclass keeps the element type in its generic superclass, where it survives erasure.
    public final Type type = new ArrayList<CountryCurrencyDefault>() { }.getClass().getGenericSuperclass();
}
