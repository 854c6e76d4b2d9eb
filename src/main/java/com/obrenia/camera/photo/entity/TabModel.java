/*
 * Pairs an icon id with a display title for the six tool tabs; getData builds a new, mutable list
 * on each call, in a fixed order.
 */
package com.obrenia.camera.photo.entity;

import com.obrenia.camera.photo.R;

import java.util.ArrayList;
import java.util.List;

public class TabModel {

    /**
     * Public and mutable, so any holder of a TabModel can change what a tab shows.
     */
    public int img;
    public String title;

    public TabModel(int img, String title){
        this.img = img;
        this.title = title;
    }

    public static List<TabModel> getData(){
        List<TabModel> list = new ArrayList<>();
        // List order sets tab order; a caller that maps positions to actions depends on it.
        list.add(new TabModel(R.mipmap.ic_lj, "多彩滤镜"));
        list.add(new TabModel(R.mipmap.ic_tz, "高清贴纸"));
        list.add(new TabModel(R.mipmap.ic_wz, "文字添加"));
        list.add(new TabModel(R.mipmap.ic_msk, "马赛克"));
        list.add(new TabModel(R.mipmap.ic_cj, "裁剪"));
        list.add(new TabModel(R.mipmap.ic_ty, "绘涂鸦"));
        return list;
    }
}
