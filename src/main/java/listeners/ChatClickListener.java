package listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.belrito.base.activity.chat.ChatScreen;

/** The chat button: opens the chat with the shop. */
public final class ChatClickListener implements View.OnClickListener {
    public final Activity activity;

    public ChatClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, ChatScreen.class));
    }
}
