/*
 * Pairs a progress bar with an image view. The constructor stores both once in final fields that
 * callers read directly.
 */
package de.zenletor.smartcity.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

public final class ProgressImageBinding
{
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageView imageView;

    public ProgressImageBinding(@NonNull final ProgressBar progressBar, @NonNull final ImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }
}
