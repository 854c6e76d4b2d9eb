/*
 * Keeps one shared RequestOptions for loading edit pictures and, on each call, builds the sticker
 * resource ids for one sticker type.
 */
package com.obrenia.camera.photo.util;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.obrenia.camera.photo.entity.StickerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shared Glide options and the sticker list.
 */
public final class ImageOptions {

    /**
     * For pictures of the edit history: never cached on disk and decoded into readable memory, as
     * the editors read the pixels back. The memory cache stays on: a path is written once, and a
     * hub keeps the shown picture as the placeholder of the next entry, so a released bitmap must
     * be kept, not recycled.
     */
    public static final RequestOptions defaultOptions = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .disallowHardwareConfig();

    private ImageOptions() {
    }

    /**
     * The full-size sticker images of the set that the type bar shows at position type (0 to 3,
     * sets 1 to 4); ids that no resource matched (0) are left out.
     */
    public static List<Integer> getStickers(int type) {
        // A type outside 0 to 3 makes sets.get throw IndexOutOfBoundsException.
        List<List<StickerModel>> sets = Arrays.asList(StickerModel.getStickerModel1(),
            StickerModel.getStickerModel2(), StickerModel.getStickerModel3(), StickerModel.getStickerModel4());
        List<Integer> stickers = new ArrayList<>();
        for (StickerModel model : sets.get(type)) {
            // Dropping zero ids shifts positions: a set of ten models with two zeros gives eight
            // ids, so grid positions stop matching model positions.
            if (model.getCheckIcon() != 0) {
                stickers.add(model.getCheckIcon());
            }
        }
        return stickers;
    }
}
