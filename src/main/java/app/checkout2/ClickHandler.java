package app.checkout2;

import android.view.View;

import com.belrito.base.util.AppHelper;
import com.belrito.base.util.ItemController;

import app.model.ListItem;
import app.model.ShowcaseItem;

/**
 * Click listener whose type picks the action. Types 1 and 4 to 8, and any unknown type, all call
 * navigate.
 */
public final class ClickHandler implements View.OnClickListener {
    public final ItemController controller;
    public final ListItem item;
    public final int type;

    /**
     * The switch has only a default case, so every type stores the same fields.
     */
    public ClickHandler(ItemController itemController, ListItem listItem, int type) {
        this.type = type;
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
            // Opens by target id only, without the type or title.
            case 0: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.openById(listItem.getTargetId());
                break;
            }
            case 1: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
            case 2: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                // Opens only the first showcase item. Nothing happens when the list is null or
                // empty. The element is cast to ShowcaseItem.
                if (listItem.getShowcaseItems() != null && listItem.getShowcaseItems().size() > 0) {
                    itemController.openShowcaseItem((ShowcaseItem) listItem.getShowcaseItems().get(0));
                }
                break;
            }
            case 3: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                // Opens the item's link with the controller's context. The other three arguments
                // are always null.
                AppHelper.openLink(itemController.context, listItem.getLink(), null, null, null);
                break;
            }
            case 4: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
            case 5: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
            case 6: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
            case 7: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
            case 8: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
            default: {
                ItemController itemController = this.controller;
                ListItem listItem = this.item;
                itemController.navigate(listItem.getTargetId(), listItem.getTargetType(), listItem.getTitle());
                break;
            }
        }
    }
}
