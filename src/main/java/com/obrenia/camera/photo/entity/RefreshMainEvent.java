/*
 * An empty marker event; PsSaveActivity posts it on the default EventBus after saving a picture.
 */
package com.obrenia.camera.photo.entity;

public final class RefreshMainEvent {
}
