/*
 * Adapts a mixed list to ListView rows. Each position gets a TextView with 12 dp padding, reusing
 * the old view when it is a TextView, and only MenuItem entries get text. A row whose selected
 * value equals selectedValue is drawn bold.
 */
package l9;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belrito.base.util.AppHelper;

import java.util.List;

import model.MenuItem;

/** The drawer menu's rows: each item's title, the selected one in bold. */
public class MenuAdapter extends BaseAdapter {
    public final Activity activity;
    public final List<Object> items;
    /**
     * Set by the caller before the list redraws; null makes every row normal weight.
     */
    public String selectedValue;

    public MenuAdapter(Activity activity, List<Object> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        int padding = AppHelper.dpToPx(activity, 12);
        row.setPadding(padding, padding, padding, padding);
        Object item = items.get(position);
        if (item instanceof MenuItem) {
            MenuItem menuItem = (MenuItem) item;
            row.setText(menuItem.getTitle());
            // A null selectedValue never matches, even when the item's selected value is also
            // null. TextUtils.equals treats two nulls as equal, which is why the null check comes
            // first.
            boolean selected = selectedValue != null && TextUtils.equals(selectedValue, menuItem.getSelectedValue());
            row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
        return row;
    }
}
