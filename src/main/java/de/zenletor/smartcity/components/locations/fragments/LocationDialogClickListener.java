/*
 * A DialogInterface click handler for LocationDetailFragment's dialogs. Mode 0 only dismisses. Any
 * other mode treats the clicked index as an action: 0 opens the location in a maps app, 1 opens
 * the location's imprint link. Both actions dismiss the dialog afterwards.
 */
package de.zenletor.smartcity.components.locations.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The type Location dialog click listener.
 */
public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final LocationDetailFragment fragment;

    /**
     * Instantiates a new Location dialog click listener.
     *
     * @param fragment the fragment
     * @param mode     the mode
     */
     public LocationDialogClickListener(final LocationDetailFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // mode tells which dialog this handler belongs to, and which is the index of the item
        // chosen in that dialog.
        switch (mode) {
            case 0: {
                dialog.dismiss();
                break;
            }
            default: {
                switch (which) {
                    case 0: { // Open the location in a maps app
                        Context context = fragment.getContext();
                        String name = fragment.location.getName();
                        double latitude = fragment.location.getLatitude();
                        double longitude = fragment.location.getLongitude();
                        String url;
                        if (com.bumptech.glide.e.hasText(null)) {
                            url = "http://maps.google.com/maps"
                                    + android.support.v4.media.b.o("?daddr=", Uri.encode(null), "&z=16");
                        } else {
                            // The geo URI puts the coordinates in both the path and a labelled
                            // query at zoom 16. For example, 48.1, 11.5 and name "Rathaus" give
                            // geo:48.1,11.5?q= followed by the encoded "48.1,11.5(Rathaus)", then
                            // &z=16.
                            url = "geo:" + latitude + "," + longitude
                                    + "?q=" + Uri.encode(latitude + "," + longitude + "(" + name + ")") + "&z=16";
                        }
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        break;
                    }
                    case 1: { // Open the imprint
                        // The imprint URL is set as the opener's target before open is called.
                        com.bumptech.glide.load.engine.cache.e customTab = com.bumptech.glide.f.linkOpener(fragment.getContext());
                        customTab.target = fragment.location.getImprint();
                        customTab.open();
                        break;
                    }
                }
                // Only for modes other than 0 does the dismiss here come after handling; an index
                // other than 0 or 1 just closes the dialog.
                dialog.dismiss();
            }
        }
    }
}
