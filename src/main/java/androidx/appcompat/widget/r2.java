package androidx.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;

import de.zenletor.smartcity.uielements.SideMenu;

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
            case 1: {
                // SideMenu: the panel keeps its touches from the overlay; a swipe towards the
                // edge it slid in from closes it
                final SideMenu menu = (SideMenu) owner;
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    menu.offsetX = event.getRawX();
                    menu.offsetY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && menu.isOpen
                        && event.getRawX() - menu.offsetX > v.getWidth() / 3f) {
                    menu.toggleVisibility();
                }
                return true;
            }
            default:
                return false;
        }
    }
}
