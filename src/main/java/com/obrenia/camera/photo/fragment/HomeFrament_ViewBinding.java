/*
 * Fills HomeFrament's three view fields from the inflated layout and clears them again on unbind;
 * the fragment sets its click listeners itself in initViews, not here.
 */
package com.obrenia.camera.photo.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrenia.camera.photo.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class HomeFrament_ViewBinding implements Unbinder {
	private HomeFrament target;

	public HomeFrament_ViewBinding(HomeFrament homeFrament, View view) {
		this.target = homeFrament;
		// findRequiredViewAsType throws when the id is missing or the view has another type, so
		// the layout must contain all three views.
		homeFrament.list1 = Utils.findRequiredViewAsType(view, R.id.list1, "field 'list1'", RecyclerView.class);
		homeFrament.shoot = Utils.findRequiredViewAsType(view, R.id.shoot, "field 'shoot'", QMUIAlphaImageButton.class);
		homeFrament.flFeed = Utils.findRequiredViewAsType(view, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
	}

	/**
	 * Clears the bound fields, so the fragment no longer holds the destroyed views.
	 */
	@Override
	public void unbind() {
		target.list1 = null;
		target.shoot = null;
		target.flFeed = null;
	}
}
