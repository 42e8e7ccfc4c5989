package flyme.support.v7.widget;

import android.content.Context;
import android.view.View;

/** Stand-in for the phone vendor's PopupMenu: the served support PopupMenu. */
public class PopupMenu extends android.support.v7.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }

    public PopupMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }
}
