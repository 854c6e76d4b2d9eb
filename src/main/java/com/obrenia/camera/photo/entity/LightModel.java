/*
 * Describes one selectable item by three resource ids: a normal icon, a checked icon and a large
 * image. Two factory lists build these ids by formatted resource name through
 * Resources.getIdentifier. That call returns 0 when no resource of that name and type exists, and
 * the model keeps the 0. The static getters just forward to Companion and build a new list on
 * every call.
 */
package com.obrenia.camera.photo.entity;

import android.content.res.Resources;

import com.obrenia.camera.photo.App;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class LightModel {

    public static final Companion Companion = new Companion(null);
    private final int bigIcon;
    private final int checkIcon;
    private final int icon;

    public LightModel(int icon, int checkIcon, int bigIcon) {
        this.icon = icon;
        this.checkIcon = checkIcon;
        this.bigIcon = bigIcon;
    }

    public static final ArrayList<LightModel> getFrameModel() {
        return Companion.getFrameModel();
    }

    public static final ArrayList<LightModel> getLightModel() {
        return Companion.getLightModel();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker kMarker) {
            this();
        }

        public final ArrayList<LightModel> getFrameModel() {
            ArrayList<LightModel> arrayList = new ArrayList<>();
            int number = 1;
            // Numbers run from 1 to 25 with 14 left out, giving 24 models in ascending order.
            while (number <= 25) {
                // Resource set 14 is skipped
                if (number != 14) {
                    Resources resources = App.getContext().getResources();
                    String packageName = App.getContext().getPackageName();
                    // %02d pads to two digits, so number 7 gives "wxxkxiao07".
                    int icon = resources.getIdentifier(String.format("wxxkxiao%02d", number), "mipmap", packageName);
                    int checkIcon = resources.getIdentifier(String.format("xzxkxiao%02d", number), "mipmap", packageName);
                    // For frames the large image is looked up as a raw resource, not a mipmap.
                    arrayList.add(new LightModel(icon, checkIcon, resources.getIdentifier(String.format("xkda%02d", number), "raw", packageName)));
                }
                number++;
            }
            return arrayList;
        }

        public final ArrayList<LightModel> getLightModel() {
            ArrayList<LightModel> arrayList = new ArrayList<>();
            // Numbers 1 to 17 with none skipped, giving 17 models.
            for (int number = 1; number <= 17; number++) {
                String iconName = String.format("gsxiao%02d", number);
                Resources resources = App.getContext().getResources();
                String packageName = App.getContext().getPackageName();
                int icon = resources.getIdentifier(iconName, "mipmap", packageName);
                // The checked icon uses the base name plus "_1"; for example, number 3 gives
                // "gsxiao03_1".
                int checkIcon = resources.getIdentifier(iconName + "_1", "mipmap", packageName);
                arrayList.add(new LightModel(icon, checkIcon, resources.getIdentifier(String.format("gsda%02d", number), "mipmap", packageName)));
            }
            return arrayList;
        }
    }

    public final int getBigIcon() {
        return this.bigIcon;
    }

    public final int getCheckIcon() {
        return this.checkIcon;
    }

    public final int getIcon() {
        return this.icon;
    }
}
