package com.model;

/**
 * 涂鸦。Only used as the element type of EditPhotoActivity's graffito list; no member is read.
 */
public class Graffito {
}
