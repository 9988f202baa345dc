/*
 * Builds objects of one of 22 parcelable types from a Parcel, or a ParcelImpl for any other index,
 * and makes typed arrays for them, through one Parcelable.Creator whose type is fixed by the index
 * stored at construction. createFromParcel and newArray switch on the same index with the same
 * mapping, so one instance always reads and allocates the same type. Cases 0 to 3 build the object
 * in this class. Most other cases hand off to the target type's own CREATOR, and the cases that
 * name a class by string go through the reflective creator helper.
 */
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.IntentSenderRequest;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.versionedparcelable.ParcelImpl;

/* Parcelable creator shared by several parcelable types, selected by the index given to the constructor. */
public final class a implements Parcelable.Creator {

    /**
     * Index chosen at construction; 0 to 21 select a specific type, and any other value, negatives
     * included, falls to ParcelImpl.
     */
    public final int a;

    public a(int type) {
        this.a = type;
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Each case must read the parcel in exactly the order the matching type wrote it; this
        // method only picks which reader runs.
        switch (this.a) {
            case 0:
                return new MediaBrowserCompat.MediaItem(parcel);
            case 1: {
                // Below API 21 the framework MediaDescription class does not exist, so the compat
                // type reads its own fields straight from the parcel.
                int sdkInt = Build.VERSION.SDK_INT;
                Object result = null;
                if (sdkInt < 21) {
                    result = new MediaDescriptionCompat(parcel);
                } else {
                    // From API 21 the parcel holds a framework MediaDescription, which is read
                    // first and then converted; if the framework creator yields null, the result
                    // stays null.
                    MediaDescription description = MediaDescription.CREATOR.createFromParcel(parcel);
                    if (description != null && sdkInt >= 21) {
                        // The copy of the fields (the media URI taken from the extras or, from
                        // API 23, the native field) and the framework object kept on the compat
                        // description are the library's public fromMediaDescription.
                        result = MediaDescriptionCompat.fromMediaDescription(description);
                    }
                }
                return result;
            }
            case 2:
                return new MediaMetadataCompat(parcel);
            case 3:
                // The rating is stored as an int followed by a float and is read in that order, so
                // the writer must put them in the same order or both values are misread.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 4:
                return MediaSessionCompat.QueueItem.CREATOR.createFromParcel(parcel);
            case 5:
                // The class is resolved by name on every call, so a missing class shows up here as
                // the IllegalStateException thrown by creator.
                return creator("android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper").createFromParcel(parcel);
            case 6:
                return MediaSessionCompat.Token.CREATOR.createFromParcel(parcel);
            case 7:
                return ParcelableVolumeInfo.CREATOR.createFromParcel(parcel);
            case 8:
                return PlaybackStateCompat.CREATOR.createFromParcel(parcel);
            case 9:
                return android.support.v4.os.ResultReceiver.CREATOR.createFromParcel(parcel);
            case 10:
                return ActivityResult.CREATOR.createFromParcel(parcel);
            case 11:
                return IntentSenderRequest.CREATOR.createFromParcel(parcel);
            case 12:
                return creator("androidx.appcompat.widget.AppCompatSpinner$SavedState").createFromParcel(parcel);
            case 13:
                return Toolbar.SavedState.CREATOR.createFromParcel(parcel);
            case 14:
                return creator("androidx.core.widget.NestedScrollView$SavedState").createFromParcel(parcel);
            case 15:
                return creator("androidx.fragment.app.BackStackRecordState").createFromParcel(parcel);
            case 16:
                return creator("androidx.fragment.app.FragmentManagerState").createFromParcel(parcel);
            case 17:
                return creator("androidx.fragment.app.FragmentState").createFromParcel(parcel);
            case 18:
                return creator("androidx.fragment.app.BackStackState").createFromParcel(parcel);
            case 19:
                return LinearLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            case 20:
                return RecyclerView.SavedState.CREATOR.createFromParcel(parcel);
            case 21:
                return StaggeredGridLayoutManager.SavedState.CREATOR.createFromParcel(parcel);
            // Every index outside 0 to 21 lands here, so a wrong index does not fail at once but
            // reads the parcel as a ParcelImpl.
            default:
                return ParcelImpl.CREATOR.createFromParcel(parcel);
        }
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        // Mirrors createFromParcel case for case: cases 0 to 3 allocate the array here and the
        // others ask the type's CREATOR, so an index must stay in step between both switches.
        switch (this.a) {
            case 0:
                return new MediaBrowserCompat.MediaItem[size];
            case 1:
                return new MediaDescriptionCompat[size];
            case 2:
                return new MediaMetadataCompat[size];
            case 3:
                return new RatingCompat[size];
            case 4:
                return MediaSessionCompat.QueueItem.CREATOR.newArray(size);
            case 5:
                return creator("android.support.v4.media.session.MediaSessionCompat$ResultReceiverWrapper").newArray(size);
            case 6:
                return MediaSessionCompat.Token.CREATOR.newArray(size);
            case 7:
                return ParcelableVolumeInfo.CREATOR.newArray(size);
            case 8:
                return PlaybackStateCompat.CREATOR.newArray(size);
            case 9:
                return android.support.v4.os.ResultReceiver.CREATOR.newArray(size);
            case 10:
                return ActivityResult.CREATOR.newArray(size);
            case 11:
                return IntentSenderRequest.CREATOR.newArray(size);
            case 12:
                return creator("androidx.appcompat.widget.AppCompatSpinner$SavedState").newArray(size);
            case 13:
                return Toolbar.SavedState.CREATOR.newArray(size);
            case 14:
                return creator("androidx.core.widget.NestedScrollView$SavedState").newArray(size);
            case 15:
                return creator("androidx.fragment.app.BackStackRecordState").newArray(size);
            case 16:
                return creator("androidx.fragment.app.FragmentManagerState").newArray(size);
            case 17:
                return creator("androidx.fragment.app.FragmentState").newArray(size);
            case 18:
                return creator("androidx.fragment.app.BackStackState").newArray(size);
            case 19:
                return LinearLayoutManager.SavedState.CREATOR.newArray(size);
            case 20:
                return RecyclerView.SavedState.CREATOR.newArray(size);
            case 21:
                return StaggeredGridLayoutManager.SavedState.CREATOR.newArray(size);
            default:
                return ParcelImpl.CREATOR.newArray(size);
        }
    }

    /**
     * The public CREATOR of a library type that is not public, looked up by name as Parcel itself
     * does.
     */
    private static Parcelable.Creator creator(String className) {
        try {
            // get(null) works only because CREATOR is a static field, so no instance is needed as
            // the receiver.
            java.lang.reflect.Field field = Class.forName(className).getField("CREATOR");
            field.setAccessible(true);
            return (Parcelable.Creator) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }
}
