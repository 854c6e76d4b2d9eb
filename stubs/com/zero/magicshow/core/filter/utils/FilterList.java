// A small stand-in for the filter list of the filter and sticker library com.zero.magicshow,
// written from the project's calls (HomeFrament skips the first entry and shows the next five).
package com.zero.magicshow.core.filter.utils;

/**
 * The filters offered to the user, NONE first.
 */
public final class FilterList {

    public static final FilterType[] TYPES = {
            FilterType.NONE,
            FilterType.WARM,
            FilterType.COOL,
            FilterType.NOSTALGIA,
            FilterType.BLACK_WHITE,
            FilterType.ROMANCE,
            FilterType.SUNRISE,
            FilterType.LATTE,
            FilterType.FAIRYTALE
    };

    private FilterList() {
    }
}
