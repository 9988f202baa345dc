package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat$QueueItem;
import android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper;
import android.support.v4.media.session.MediaSessionCompat$Token;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.i;
import androidx.appcompat.widget.m;
import androidx.appcompat.widget.v0;
import androidx.core.widget.l;
import androidx.fragment.app.i0;
import androidx.fragment.app.m0;
import androidx.fragment.app.p0;
import androidx.recyclerview.widget.a0;
import androidx.recyclerview.widget.n1;
import androidx.recyclerview.widget.o1;
import androidx.versionedparcelable.ParcelImpl;

/* Parcelable creator shared by several parcelable types, selected by the index given to the constructor. */
public final class a implements Parcelable.Creator {

    /**
     * Selects which parcelable type this creator builds. 0 to 21 map to fixed types and any other
     * value maps to ParcelImpl.
     */
    public final int a;

    public a(int type) {
        this.a = type;
    }

    /**
     * Each case must read fields in the same order the matching type writes them. The index here
     * must match the one used in newArray.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        switch (this.a) {
            case 0:
                return new MediaBrowserCompat$MediaItem(parcel);
            case 1: {
                int sdkInt = Build.VERSION.SDK_INT;
                Object result = null;
                // Below API 21 there is no framework MediaDescription, so the compat type reads
                // its own fields straight from the parcel.
                if (sdkInt < 21) {
                    result = new MediaDescriptionCompat(parcel);
                } else {
                    // On API 21 and above the parcel holds a framework MediaDescription. If that
                    // comes back null, the result stays null.
                    MediaDescription description = MediaDescription.CREATOR.createFromParcel(parcel);
                    if (description != null && sdkInt >= 21) {
                        String mediaId = description.getMediaId();
                        CharSequence title = description.getTitle();
                        CharSequence subtitle = description.getSubtitle();
                        CharSequence descriptionText = description.getDescription();
                        Bitmap iconBitmap = description.getIconBitmap();
                        Uri iconUri = description.getIconUri();
                        Bundle extras = description.getExtras();
                        Uri mediaUri;
                        if (extras != null) {
                            // A Bundle needs a class loader before it can unparcel a Parcelable
                            // value such as the Uri read next.
                            extras.setClassLoader(com.bumptech.glide.f.class.getClassLoader());
                            mediaUri = (Uri) extras.getParcelable("android.support.v4.media.description.MEDIA_URI");
                        } else {
                            mediaUri = null;
                        }
                        // The media URI may be carried inside the extras; strip the helper keys again
                        if (mediaUri != null) {
                            // If the extras hold only the two helper keys, they started out null
                            // and only carried the URI, so null is restored. Otherwise both keys
                            // are removed so callers see only their own extras.
                            if (extras.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                                    && extras.size() == 2) {
                                extras = null;
                            } else {
                                extras.remove("android.support.v4.media.description.MEDIA_URI");
                                extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG");
                            }
                        }
                        // From API 23 the media URI is a native field. It is read there only when
                        // the extras did not carry one.
                        if (mediaUri == null && sdkInt >= 23) {
                            mediaUri = description.getMediaUri();
                        }
                        MediaDescriptionCompat compat = new MediaDescriptionCompat(mediaId, title, subtitle,
                                descriptionText, iconBitmap, iconUri, extras, mediaUri);
                        result = compat;
                        // The framework object is kept on the compat description next to the
                        // copied fields.
                        compat.m = description;
                    }
                }
                return result;
            }
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // The style int is read before the float value, matching the write order.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                return new MediaSessionCompat$QueueItem(parcel);
            case 5:
                return new MediaSessionCompat$ResultReceiverWrapper(parcel);
            case 6:
                // This must mirror the writer: a parcelable on API 21 and above, a raw binder
                // below.
                return new MediaSessionCompat$Token(Build.VERSION.SDK_INT >= 21 ? parcel.readParcelable(null) : parcel.readStrongBinder());
            case 7:
                return new ParcelableVolumeInfo(parcel);
            case 8:
                return new PlaybackStateCompat(parcel);
            case 9:
                return new android.support.v4.os.e(parcel);
            case 10:
                return new androidx.activity.result.a(parcel);
            case 11:
                return new i(parcel);
            case 12:
                return new m(parcel);
            case 13:
                return new v0(parcel);
            case 14:
                return new l(parcel);
            case 15:
                return new androidx.fragment.app.b(parcel);
            case 16:
                return new i0(parcel);
            case 17:
                return new m0(parcel);
            case 18:
                return new p0(parcel);
            case 19:
                return new a0(parcel);
            case 20:
                return new n1(parcel);
            case 21:
                return new o1(parcel);
            // Any index outside 0 to 21, including negative ones, builds a ParcelImpl.
            default:
                return new ParcelImpl(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Uses the same index mapping as createFromParcel, so the array type matches the objects
        // created.
        switch (this.a) {
            case 0:
                return new MediaBrowserCompat$MediaItem[size];
            case 1:
                return new MediaDescriptionCompat[size];
            case 2:
                return new MediaMetadataCompat[size];
            case 3:
                return new RatingCompat[size];
            case 4:
                return new MediaSessionCompat$QueueItem[size];
            case 5:
                return new MediaSessionCompat$ResultReceiverWrapper[size];
            case 6:
                return new MediaSessionCompat$Token[size];
            case 7:
                return new ParcelableVolumeInfo[size];
            case 8:
                return new PlaybackStateCompat[size];
            case 9:
                return new android.support.v4.os.e[size];
            case 10:
                return new androidx.activity.result.a[size];
            case 11:
                return new i[size];
            case 12:
                return new m[size];
            case 13:
                return new v0[size];
            case 14:
                return new l[size];
            case 15:
                return new androidx.fragment.app.b[size];
            case 16:
                return new i0[size];
            case 17:
                return new m0[size];
            case 18:
                return new p0[size];
            case 19:
                return new a0[size];
            case 20:
                return new n1[size];
            case 21:
                return new o1[size];
            default:
                return new ParcelImpl[size];
        }
    }
}
