package android.support.v4.os;

import androidx.appcompat.app.AlertDialog;

import de.zenletor.smartcity.components.bonus.fragments.DialogClickListener;

/**
 * The app's runnables that R8 merged into one class; type tells the call site.
 */
public final class d implements Runnable {

    public final int code;
    public final int type;
    public final Object h;
    public final Object g;

    public d(final int code, final int type, final Object owner, final Object data) {
        this.code = code;
        this.type = type;
        this.h = owner;
        this.g = data;
    }

    @Override
    public final void run() {
        switch (type) {
            case 6: {
                // ScannerFragment: a meter-portal link was scanned; ask whether to open it (message code)
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        ((de.zenletor.smartcity.components.bonus.fragments.ScannerFragment) h).app.mainActivity);
                builder.setMessage(code);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogClickListener(this, 0));
                builder.setNegativeButton(android.R.string.cancel, new DialogClickListener(this, 1));
                builder.create().show();
                break;
            }
            default:
                break;
        }
    }
}
