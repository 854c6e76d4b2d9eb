// A small stand-in for the media picker library's MediaPickerParameter (com.doris.media.picker), written
// from the project's calls: what to pick (images), how many (min, max), the request code handed back
// in the result, and the files already picked (pickerData) that the new pick adds to.
package com.doris.media.picker.model;

import java.util.ArrayList;

public class MediaPickerParameter {

    private String mimeType = "image/*";
    private int requestCode = -1;
    private int min = 1;
    private int max = 1;
    private ArrayList<MediaModel> pickerData = new ArrayList<>();

    /** Picks images. */
    public MediaPickerParameter image() {
        mimeType = "image/*";
        return this;
    }

    public MediaPickerParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** The fewest files a pick must hold; fewer gives a result that is not a pick. */
    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    /** The most files a pick may hold, counting pickerData; more are left off. */
    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    /** The files picked before; a new pick adds to them. */
    public MediaPickerParameter pickerData(ArrayList<MediaModel> pickerData) {
        this.pickerData = pickerData == null ? new ArrayList<>() : pickerData;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }
}
