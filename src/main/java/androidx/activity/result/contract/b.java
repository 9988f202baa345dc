package androidx.activity.result.contract;

/**
 * The audio notifier that R8 merged under this name: AudioPlaybackController ties itself to the
 * shared instance p. Its notification code was lost (AudioPlaybackController logs
 * "AudioNotification"), so it holds nothing.
 */
public final class b {

    public static b p;
}
