package requestlisteners;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Takes a tracking request's failure: tracking never stops the app. */
public final class ErrorListener implements Response.ErrorListener {
    public static final ErrorListener INSTANCE = new ErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
