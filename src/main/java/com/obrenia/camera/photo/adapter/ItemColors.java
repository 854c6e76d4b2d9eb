package com.obrenia.camera.photo.adapter;

/**
 * The border colours of checked and unchecked list items.
 */
final class ItemColors {

    static final int CHECKED = 0xFFFF4F7A;
    static final int UNCHECKED = 0x00000000;

    private ItemColors() {
    }
}
