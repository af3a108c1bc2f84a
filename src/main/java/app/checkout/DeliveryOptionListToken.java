package app.checkout;

import java.util.ArrayList;

import model.DeliveryOption;

import com.google.gson.reflect.TypeToken;

/**
 * The empty subclass keeps ArrayList<DeliveryOption> in its generic superclass, where it survives
 * erasure.
 */
public class DeliveryOptionListToken
        extends TypeToken<ArrayList<DeliveryOption>> {
}
