package requestlisteners;

import com.android.volley.Response;

/** Takes a tracking request's answer, which nothing reads. */
public final class SuccessListener implements Response.Listener<String> {
    public static final SuccessListener INSTANCE = new SuccessListener();

    @Override
    public void onResponse(String response) {
    }
}
