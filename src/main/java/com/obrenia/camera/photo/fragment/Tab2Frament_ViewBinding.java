/*
 * Fills Tab2Frament's ivTop and flFeed and sends clicks from six ids to its onClick, which maps
 * each id to a request code. Each listener is a DebouncingOnClickListener, which drops rapid
 * repeat clicks. unbind clears the two fields only.
 */
package com.obrenia.camera.photo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrenia.camera.photo.R;

public class Tab2Frament_ViewBinding implements Unbinder {
	private Tab2Frament target;

	public Tab2Frament_ViewBinding(Tab2Frament tab2Frament, View view) {
		this.target = tab2Frament;
		// Throws if iv_top or fl_feed is missing from the layout or has another type.
		tab2Frament.ivTop = Utils.findRequiredViewAsType(view, R.id.iv_top, "field 'ivTop'", ImageView.class);
		tab2Frament.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
		// These six ids have no fields; each is looked up only to attach a listener, and a missing
		// id still makes construction throw.
		Utils.findRequiredView(view, R.id.edit, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				// All six listeners call the same method, which tells the buttons apart by
				// view.getId().
				tab2Frament.onClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.clip, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				tab2Frament.onClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.puzzle, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				tab2Frament.onClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.mosaic, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				tab2Frament.onClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.filter, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				tab2Frament.onClick(view);
			}
		});
		Utils.findRequiredView(view, R.id.text, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
			
			@Override
			public void doClick(View view) {
				tab2Frament.onClick(view);
			}
		});
	}

	/**
	 * Clears the bound fields, so the fragment no longer holds the destroyed views; the listeners
	 * go with those views.
	 */
	@Override
	public void unbind() {
		target.ivTop = null;
		target.flFeed = null;
	}
}
