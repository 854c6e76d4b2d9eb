/*
 * A mutable bundle of layout parameters (ratio, paddings, background, mask colour, and frame and
 * mask with their positions) that can be passed through a Parcel. writeToParcel and the Parcel
 * constructor handle the same ten fields in the same order, and CREATOR rebuilds instances through
 * that constructor. Defaults are ratio "1:1", paddingPercentage 100, -1 for maskColor, frame,
 * framePosition, mask and maskPosition, 0 for both paddings, and null for bg.
 */
package com.obrenia.camera.photo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ParamsModel implements Parcelable {

    /**
     * Never null: setRatio rejects null, and the Parcel constructor replaces a null with "1:1".
     */
    private String ratio = "1:1";

    private int paddingPercentage = 100;

    private String bg;

    private int maskColor = -1;

    private int paddingV;

    private int paddingH;

    private int frame = -1;

    private int framePosition = -1;

    private int mask = -1;

    private int maskPosition = -1;
    /**
     * Android looks this static field up by the name CREATOR when unparcelling.
     */
    public static final CREATOR CREATOR = new CREATOR(null);

    public static final class CREATOR implements Parcelable.Creator<ParamsModel> {

        private CREATOR() {
        }

        public CREATOR(DefaultConstructorMarker kMarker) {
            this();
        }

        @Override
        public ParamsModel createFromParcel(Parcel parcel) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new ParamsModel(parcel);
        }

        @Override
        public ParamsModel[] newArray(int size) {
            // Returns an array of the given size whose slots are all null.
            return new ParamsModel[size];
        }
    }

    public ParamsModel() {
    }

    public ParamsModel(Parcel in) {
        this();
        String s = in.readString();
        // A null string in the parcel becomes "1:1", while bg, read below, may come back null.
        this.ratio = s == null ? "1:1" : s;
        // The reads must follow writeToParcel exactly (ratio, paddingV, paddingH,
        // paddingPercentage, bg, maskColor, frame, framePosition, mask, maskPosition); one
        // mismatch shifts every later value.
        this.paddingV = in.readInt();
        this.paddingH = in.readInt();
        this.paddingPercentage = in.readInt();
        this.bg = in.readString();
        this.maskColor = in.readInt();
        this.frame = in.readInt();
        this.framePosition = in.readInt();
        this.mask = in.readInt();
        this.maskPosition = in.readInt();
    }

    public final String getBg() {
        return this.bg;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getFramePosition() {
        return this.framePosition;
    }

    public final int getMask() {
        return this.mask;
    }

    public final int getMaskColor() {
        return this.maskColor;
    }

    public final int getMaskPosition() {
        return this.maskPosition;
    }

    public final int getPaddingH() {
        return this.paddingH;
    }

    public final int getPaddingPercentage() {
        return this.paddingPercentage;
    }

    public final int getPaddingV() {
        return this.paddingV;
    }

    public final String getRatio() {
        return this.ratio;
    }

    public final void setBg(String bg) {
        this.bg = bg;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void setFramePosition(int framePosition) {
        this.framePosition = framePosition;
    }

    public final void setMask(int mask) {
        this.mask = mask;
    }

    public final void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
    }

    public final void setMaskPosition(int maskPosition) {
        this.maskPosition = maskPosition;
    }

    public final void setPaddingH(int paddingH) {
        this.paddingH = paddingH;
    }

    public final void setPaddingPercentage(int paddingPercentage) {
        this.paddingPercentage = paddingPercentage;
    }

    public final void setPaddingV(int paddingV) {
        this.paddingV = paddingV;
    }

    public final void setRatio(String ratio) {
        // Throws before assigning if ratio is null, so the field keeps its old value.
        Intrinsics.checkNotNullParameter(ratio, "<set-?>");
        this.ratio = ratio;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same field order as the Parcel constructor; writeString also accepts the null bg.
        dest.writeString(this.ratio);
        dest.writeInt(this.paddingV);
        dest.writeInt(this.paddingH);
        dest.writeInt(this.paddingPercentage);
        dest.writeString(this.bg);
        dest.writeInt(this.maskColor);
        dest.writeInt(this.frame);
        dest.writeInt(this.framePosition);
        dest.writeInt(this.mask);
        dest.writeInt(this.maskPosition);
    }
}
