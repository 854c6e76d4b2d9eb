// A small stand-in for the media picker library's MediaPickerResult (com.doris.media.picker), written
// from the project's calls: whether something was picked, the request code of the pick, and the files.
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {

    private final boolean picker;
    private final int requestCode;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(boolean picker, int requestCode, ArrayList<MediaModel> data) {
        this.picker = picker;
        this.requestCode = requestCode;
        this.data = data == null ? new ArrayList<>() : data;
    }

    /** False when the pick was cancelled or held too few files. */
    public boolean isPicker() {
        return picker;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getData() {
        return data;
    }

    /** The path of the first picked file, or "" when there is none. */
    public String getFirstPath() {
        return data.isEmpty() ? "" : data.get(0).getPath();
    }
}
