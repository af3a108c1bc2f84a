/*
 * Click listener bound to one list item and a type code; each click runs an action on the
 * ItemController chosen by that type. Type 0 opens by target id, type 2 opens the first showcase
 * item, and type 3 opens the item's link. Every other value, listed or not, navigates with the
 * target id, target type and title.
 */
package app.checkout2;

import android.view.View;

import com.belrito.base.util.AppHelper;
import com.belrito.base.util.ItemController;

import app.model.ListItem;

public final class ClickHandler implements View.OnClickListener {
    public final ItemController controller;
    public final ListItem item;
    /**
     * Chooses the click action. Types 1 and 4 to 8 behave exactly like any unlisted value.
     */
    public final int type;

    public ClickHandler(ItemController itemController, ListItem listItem, int type) {
        this.type = type;
        // The switch has only a default branch, so every type stores the controller and the item
        // the same way.
        switch (type) {
            default:
                this.controller = itemController;
                this.item = listItem;
                return;
        }
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0: {
                // Type 0 passes only the target id, not the target type or the title.
                controller.openById(item.getTargetId());
                break;
            }
            case 1: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
            case 2: {
                // Opens only the first showcase item. Nothing happens when the list is null or
                // empty.
                if (item.getShowcaseItems() != null && item.getShowcaseItems().size() > 0) {
                    controller.openShowcaseItem(item.getShowcaseItems().get(0));
                }
                break;
            }
            case 3: {
                // Opens the link with the controller's context and passes null for the remaining
                // three arguments.
                AppHelper.openLink(controller.context, item.getLink(), null, null, null);
                break;
            }
            case 4: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
            case 5: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
            case 6: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
            case 7: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
            case 8: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
            default: {
                controller.navigate(item.getTargetId(), item.getTargetType(), item.getTitle());
                break;
            }
        }
    }
}
