package app.checkout2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import app.checkout.ResultCallback;

import app.dispatch.ResultDispatchTask;

import java.util.ArrayList;

public class MainThreadListCallback2 implements ResultCallback {
    public final ResultCallback callback;
    public final ArrayList items;

    public MainThreadListCallback2(ResultCallback resultCallback, ArrayList arrayList) {
        this.callback = resultCallback;
        this.items = arrayList;
    }

    @Override
    public void onResult(boolean success, @Nullable Object... successes) {
        new Handler(Looper.getMainLooper()).post(new ResultDispatchTask(success, successes, this.callback, this.items));
    }
}
