/*
 * Shows a five-cell grid of filter types and a shoot button. Both record a choice in selectedIndex
 * and ask the base class to dispatch; dispatchPendingAction later saves that choice under
 * filterKey through FilterPrefs and opens CameraActivity. A media-picker contract is also
 * registered, and its handler sends a picked image path to one of six editing screens chosen by
 * request code.
 */
package com.obrenia.camera.photo.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.activity.CameraActivity;
import com.obrenia.camera.photo.activity.PsCropActivity;
import com.obrenia.camera.photo.activity.PsFilterActivity;
import com.obrenia.camera.photo.activity.PsGraffitiActivity;
import com.obrenia.camera.photo.activity.PsMosaicActivity;
import com.obrenia.camera.photo.activity.PsStickerActivity;
import com.obrenia.camera.photo.activity.PsTxtActivity;
import com.obrenia.camera.photo.adapter.HomeGridAdapter;
import com.obrenia.camera.photo.base.BaseFragment;
import com.obrenia.camera.photo.util.FilterPrefs;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

import com.zero.magicshow.core.filter.utils.FilterList;
import com.zero.magicshow.core.filter.utils.FilterType;

import java.util.Arrays;
import java.util.List;

public class HomeFrament extends BaseFragment {

    /**
     * Key and prefs file name passed to FilterPrefs; changing either makes this fragment write
     * somewhere other than where earlier saves went.
     */
    private String filterKey = "camera_filter";
    private String prefsName = "sp_camear";
    private FilterPrefs filterPrefs;

    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.list1)
    RecyclerView list1;
    @BindView(R.id.shoot)
    QMUIAlphaImageButton shoot;

    private HomeGridAdapter homeAdapter;
    /**
     * -2 means no choice since creation, -1 is the shoot button, and 0 to 4 are grid positions.
     */
    private int selectedIndex = -2;

    private void onShootClick(View view) {
        // -1 is saved as the index for a plain shot, which keeps it apart from the grid positions
        // 0 to 4.
        selectedIndex = -1;
        requestDispatch();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initViews() {
        loadFeed(flFeed);
        filterPrefs = new FilterPrefs(context, prefsName);
        // Skips the first element of FilterList.TYPES. The second subList needs FilterList.TYPES to hold at least six
        // entries, or it throws IndexOutOfBoundsException. Example: with 8 entries, grid position
        // 0 is FilterList.TYPES[1] and position 4 is FilterList.TYPES[5].
        List<FilterType> tabList = Arrays.asList(FilterList.TYPES).subList(1, FilterList.TYPES.length);
        // Five columns, matching the five items passed to the adapter, so the grid is a single
        // row.
        list1.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // Only the first five of the remaining types are shown; with the example above, these are
        // FilterList.TYPES[1] to FilterList.TYPES[5].
        homeAdapter = new HomeGridAdapter(tabList.subList(0, 5));
        list1.setAdapter(homeAdapter);
        homeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Stores the adapter position, not the index into FilterList.TYPES; the two differ by one.
                selectedIndex = position;
                requestDispatch();
            }
        });

        shoot.setOnClickListener(this::onShootClick);
    }

    @Override
    protected void dispatchPendingAction() {
        // Posting to list1 defers the save and the launch to the main thread's queue, after the
        // current click handling returns.
        list1.post(new Runnable() {
            @Override
            public void run() {
                // Any recorded value other than -2 is saved and opens the camera, including -1
                // from the shoot button.
                if (selectedIndex != -2) {
                    filterPrefs.saveSelectedIndex(filterKey, selectedIndex);
                    startActivity(new Intent(context, CameraActivity.class));
                }
                selectedIndex = -1;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration is done in onAttach because the Activity Result API needs it before the
        // fragment is started.
        registerForActivityResult(new MediaPickerContract(), this::handlePickerResult);
    }

    private void handlePickerResult(MediaPickerResult mediaPickerResult) {
        // A cancelled pick opens nothing.
        if (mediaPickerResult.isPicker()) {
            // Codes 0 to 5 map one-to-one to the filter, sticker, text, mosaic, crop and graffiti
            // editors, each given the first picked path; any other code is ignored.
            switch (mediaPickerResult.getRequestCode()) {
                case 0:
                    PsFilterActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                case 1:
                    PsStickerActivity.Companion.launch(context, mediaPickerResult.getFirstPath());
                    break;
                case 2:
                    PsTxtActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                case 3:
                    PsMosaicActivity.Companion.startActivity(context, mediaPickerResult.getFirstPath());
                    break;
                case 4:
                    PsCropActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                case 5:
                    PsGraffitiActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                default:
                    break;
            }
        }
    }
}
