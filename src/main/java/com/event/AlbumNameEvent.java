/*
 * Immutable pair of an album name and its pet album id string.
 */
package com.event;

public class AlbumNameEvent {
    public final String name;
    public final String petAlbumId;

    public AlbumNameEvent(String name, String petAlbumId) {
        this.name = name;
        this.petAlbumId = petAlbumId;
    }
}
