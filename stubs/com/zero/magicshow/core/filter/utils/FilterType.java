// A small stand-in for the filter kinds of the filter and sticker library com.zero.magicshow,
// written from the project's calls: the filters of FilterList and the adjust kinds PsAdjustActivity names.
package com.zero.magicshow.core.filter.utils;

/**
 * A filter, or one of the adjust kinds that IMAGE_ADJUST combines.
 */
public enum FilterType {
    NONE("原图"),
    WARM("温暖"),
    COOL("清凉"),
    NOSTALGIA("怀旧"),
    BLACK_WHITE("黑白"),
    ROMANCE("浪漫"),
    SUNRISE("日出"),
    LATTE("拿铁"),
    FAIRYTALE("童话"),
    IMAGE_ADJUST("调整"),
    BRIGHTNESS("亮度"),
    CONTRAST("对比度"),
    SATURATION("饱和度"),
    HUE("色相"),
    SHARPEN("锐化"),
    EXPOSURE("曝光");

    private final String displayName;

    FilterType(String displayName) {
        this.displayName = displayName;
    }

    /**
     * The name shown under the filter in the lists.
     */
    public String getDisplayName() {
        return displayName;
    }
}
