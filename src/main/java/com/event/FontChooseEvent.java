/*
 * Immutable holder for a chosen font's long id, set at construction.
 */
package com.event;

public class FontChooseEvent {
    public final long fontId;

    public FontChooseEvent(long fontId) {
        this.fontId = fontId;
    }
}
