package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * The app's touch listeners that R8 merged into one class; type tells the call site.
 */
public final class r2 implements View.OnTouchListener {

    public final Object owner;
    public final int type;

    public r2(final Object owner, final int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (type) {
            case 1:
                // SideMenu: touches on the open list stay in the menu, not the screen below
                return true;
            default:
                return false;
        }
    }
}
