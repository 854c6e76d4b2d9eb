package com.obrenia.camera.photo.entity;

import android.app.Application;
import android.content.res.Resources;

import com.obrenia.camera.photo.App;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Three resource ids for one item: normal icon, checked icon and large version. An id is 0 when
 * getIdentifier finds no resource of that name.
 */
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

        /**
         * Numbers 1 to 25 with 14 left out give 24 entries. From 15 on, list index is number minus
         * 2, e.g. number 15 sits at index 13.
         */
        public final ArrayList<LightModel> getFrameModel() {
            ArrayList<LightModel> arrayList = new ArrayList<>();
            int i2 = 1;
            while (i2 <= 25) {
                // Resource set 14 is skipped
                if (i2 != 14) {
                    Resources resources = App.getContext().getResources();
                    StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                    String str2 = "wxxkxiao%02d";
                    String str3 = str2;
                    Object[] objArr = new Object[1];
                    objArr[0] = Integer.valueOf(i2);
                    // %02d pads to two digits, so 7 gives "wxxkxiao07".
                    String strFormat = String.format(str3, Arrays.copyOf(objArr, 1));
                    Intrinsics.checkNotNullExpressionValue(strFormat, "java.lang.String.format(format, *args)");
                    Application applicationB = App.getContext();
                    Intrinsics.checkNotNullExpressionValue(applicationB, "App.getContext()");
                    int identifier = resources.getIdentifier(strFormat, "mipmap", applicationB.getPackageName());
                    Resources resources2 = App.getContext().getResources();
                    String str4 = "xzxkxiao%02d";
                    String str5 = str4;
                    Object[] objArr2 = new Object[1];
                    objArr2[0] = Integer.valueOf(i2);
                    String strFormat2 = String.format(str5, Arrays.copyOf(objArr2, 1));
                    Intrinsics.checkNotNullExpressionValue(strFormat2, "java.lang.String.format(format, *args)");
                    Application applicationB2 = App.getContext();
                    Intrinsics.checkNotNullExpressionValue(applicationB2, "App.getContext()");
                    int identifier2 = resources2.getIdentifier(strFormat2, "mipmap", applicationB2.getPackageName());
                    Resources resources3 = App.getContext().getResources();
                    String str6 = "xkda%02d";
                    String str7 = str6;
                    Object[] objArr3 = new Object[1];
                    objArr3[0] = Integer.valueOf(i2);
                    String strFormat3 = String.format(str7, Arrays.copyOf(objArr3, 1));
                    Intrinsics.checkNotNullExpressionValue(strFormat3, "java.lang.String.format(format, *args)");
                    Application applicationB3 = App.getContext();
                    Intrinsics.checkNotNullExpressionValue(applicationB3, "App.getContext()");
                    // The large version is looked up as a "raw" resource, unlike the two icons.
                    arrayList.add(new LightModel(identifier, identifier2, resources3.getIdentifier(strFormat3, "raw", applicationB3.getPackageName())));
                }
                i2++;
            }
            return arrayList;
        }

        /**
         * 17 entries, and list index is number minus 1. The checked icon is the base name plus
         * "_1", e.g. "gsxiao03_1".
         */
        public final ArrayList<LightModel> getLightModel() {
            ArrayList<LightModel> arrayList = new ArrayList<>();
            for (int i2 = 1; i2 <= 17; i2++) {
                StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
                String str2 = "gsxiao%02d";
                String str3 = str2;
                Object[] objArr = new Object[1];
                objArr[0] = Integer.valueOf(i2);
                String strFormat = String.format(str3, Arrays.copyOf(objArr, 1));
                Intrinsics.checkNotNullExpressionValue(strFormat, "java.lang.String.format(format, *args)");
                Resources resources = App.getContext().getResources();
                Application applicationB = App.getContext();
                Intrinsics.checkNotNullExpressionValue(applicationB, "App.getContext()");
                int identifier = resources.getIdentifier(strFormat, "mipmap", applicationB.getPackageName());
                Resources resources2 = App.getContext().getResources();
                String strD = strFormat + "_1";
                Application applicationB2 = App.getContext();
                Intrinsics.checkNotNullExpressionValue(applicationB2, "App.getContext()");
                int identifier2 = resources2.getIdentifier(strD, "mipmap", applicationB2.getPackageName());
                Resources resources3 = App.getContext().getResources();
                String str4 = "gsda%02d";
                String str5 = str4;
                Object[] objArr2 = new Object[1];
                objArr2[0] = Integer.valueOf(i2);
                String strFormat2 = String.format(str5, Arrays.copyOf(objArr2, 1));
                Intrinsics.checkNotNullExpressionValue(strFormat2, "java.lang.String.format(format, *args)");
                Application applicationB3 = App.getContext();
                Intrinsics.checkNotNullExpressionValue(applicationB3, "App.getContext()");
                arrayList.add(new LightModel(identifier, identifier2, resources3.getIdentifier(strFormat2, "mipmap", applicationB3.getPackageName())));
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
