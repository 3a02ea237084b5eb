/*
 * Immutable holder for a tag id string, set in the constructor.
 */
package com.event;

public class ShareTagEvent {
    public final String tagId;

    public ShareTagEvent(String tagId) {
        this.tagId = tagId;
    }
}
