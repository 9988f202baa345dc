package androidx.core.view

import android.view.View
import android.view.ViewGroup

// Yields the view itself, followed by all views below it when it is a ViewGroup
internal fun l1(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) {
        // descendants does not include the group itself, so the view appears once.
        yieldAll(view.descendants)
    }
}
