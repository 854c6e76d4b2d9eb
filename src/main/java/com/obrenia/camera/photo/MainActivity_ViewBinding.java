/*
 * Fills MainActivity's three bound view fields from a view tree by resource id, checking that each
 * view has the expected type. unbind sets the same fields back to null.
 */
package com.obrenia.camera.photo;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;
    // Each lookup is required, so a missing id or a view of the wrong class fails here rather than
    // leaving the field null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", QMUIViewPager.class);
    target.tabSegment = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabSegment'", QMUITabSegment.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Clearing the fields drops the activity's references to these views after unbinding.
    target.viewPager = null;
    target.tabSegment = null;
    target.bannerView = null;
  }
}
