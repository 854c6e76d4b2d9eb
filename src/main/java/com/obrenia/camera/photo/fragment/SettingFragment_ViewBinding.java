/*
 * Fills SettingFragment's four view fields and sends clicks from qib_user_notice, feedback, policy
 * and layoutPrivacy to viewClick, matching the ids in its @OnClick. Each listener is a
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind clears the fields only.
 */
package com.obrenia.camera.photo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.camera.photo.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment_ViewBinding implements Unbinder {
	private SettingFragment target;

	public SettingFragment_ViewBinding(SettingFragment settingFragment, View view) {
		this.target = settingFragment;
		settingFragment.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
		// qib_user_notice is both a field and a click target, so it is found once, then cast and
		// given its listener.
		View view2 = Utils.findRequiredView(view, R.id.qib_user_notice, "field 'qib_user_notice' and method 'viewClick'");
		// castView throws if the view is not an ImageView.
		settingFragment.qib_user_notice = Utils.castView(view2, R.id.qib_user_notice, "field 'qib_user_notice'", ImageView.class);
		view2.setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				settingFragment.viewClick(view);
			}
		});
		// Both lookups throw if their id is missing from the layout.
		settingFragment.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		settingFragment.tvProvider = Utils.findRequiredViewAsType(view, R.id.tv_provider, "field 'tvProvider'", TextView.class);
		// feedback, policy and layoutPrivacy have no fields; they are looked up only to attach the
		// listener, and a missing id still throws.
		Utils.findRequiredView(view, R.id.feedback, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				settingFragment.viewClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.policy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				settingFragment.viewClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.layoutPrivacy, "method 'viewClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				settingFragment.viewClick(view);
			}
		});
	}

	/**
	 * Clears the bound fields, so the fragment no longer holds the destroyed views; the listeners
	 * go with those views.
	 */
	@Override
	public void unbind() {
		target.topBar = null;
		target.qib_user_notice = null;
		target.flFeed = null;
		target.tvProvider = null;
	}
}
