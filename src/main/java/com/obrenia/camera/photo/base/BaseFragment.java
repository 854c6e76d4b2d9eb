/*
 * Gives each tab page its start-up order: the view is inflated and bound in onCreateView, and
 * initViews runs only in onViewCreated, when getView already returns that view. Context and
 * activity are captured on attach. requestDispatch sends dispatchPendingAction through AdHelper's
 * gate, which, as written, runs it at once on the calling thread.
 */
package com.obrenia.camera.photo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.obrenia.camera.photo.common.AdHelper;

/**
 * Base of the tab pages: inflates the layout, binds the Butterknife fields, runs initViews, and
 * passes a requested action through the ad gate to dispatchPendingAction.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Activity activity;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    /** The action a tap asked for; runs once the ad gate lets it through. */
    protected void dispatchPendingAction() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        // activity is set on attach, before any view callback, and is never cleared on detach.
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Running initViews here rather than in onCreateView lets it call getView(), as TabFrament
        // does.
        initViews();
    }

    protected void requestDispatch() {
        AdHelper.getInstance().runAfterAd(activity, this::dispatchPendingAction);
    }

    /** The feed ad container; the ad stand-in shows nothing in it. */
    protected void loadFeed(FrameLayout container) {
        AdHelper.getInstance().showBanner(activity, container);
    }
}
