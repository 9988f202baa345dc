package de.zenletor.smartcity.components.citycard.events;

import com.bumptech.glide.h;

public final class RequestEvent {

    public final String requestTag;

    /**
     * Unlike the tag, count is not final and can change after construction.
     */
    public int count;

    public RequestEvent(String requestTag, int count) {
        h.k(requestTag, "requestTag");
        this.requestTag = requestTag;
        this.count = count;
    }
}
