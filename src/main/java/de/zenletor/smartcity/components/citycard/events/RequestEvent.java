/*
 * Pairs a request tag, which is checked for null and fixed at construction, with a count that
 * callers may change afterwards.
 */
package de.zenletor.smartcity.components.citycard.events;

import kotlin.jvm.internal.Intrinsics;

public final class RequestEvent {

    public final String requestTag;

    public int count;

    public RequestEvent(String requestTag, int count) {
        Intrinsics.checkNotNullParameter(requestTag, "requestTag");
        this.requestTag = requestTag;
        this.count = count;
    }
}
