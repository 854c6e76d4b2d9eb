/*
 * Six tool buttons each store a request code in pendingRequestCode and ask the base class to
 * dispatch. dispatchPendingAction then opens JigsawModelActivity for code 2 or launches the image
 * picker with the code. The picker result returns to handlePickerResult, which uses the same code
 * to choose the editor for the picked path. The launcher is registered in onAttach, so it exists
 * before any click.
 */
package com.obrenia.camera.photo.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.result.contract.MediaPickerContract;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.activity.JigsawModelActivity;
import com.obrenia.camera.photo.activity.PsActivity;
import com.obrenia.camera.photo.activity.PsCropActivity;
import com.obrenia.camera.photo.activity.PsFilterActivity;
import com.obrenia.camera.photo.activity.PsMosaicActivity;
import com.obrenia.camera.photo.activity.PsTxtActivity;
import com.obrenia.camera.photo.base.BaseFragment;

public class Tab2Frament extends BaseFragment {

    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;

    /**
     * Set in onAttach and null before then; dispatchPendingAction uses it for every code except 2.
     */
    private ActivityResultLauncher<MediaPickerParameter> launcher;

    /**
     * -1 means nothing pending; onClick sets 0 to 5.
     */
    private int pendingRequestCode = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    protected void initViews() {
        loadFeed(flFeed);
    }

    @Override
    protected void dispatchPendingAction() {
        // Posting to ivTop defers the launch to the main thread's queue, after the click handling
        // returns.
        ivTop.post(new Runnable() {
            @Override
            public void run() {
                if (pendingRequestCode != -1) {
                    // The puzzle tool opens its own screen without a picked image.
                    if (pendingRequestCode == 2) {
                        startActivity(new Intent(getContext(), JigsawModelActivity.class));
                    } else {
                        // image() limits the picker to images; the request code comes back in the
                        // result, so the handler knows which button started it.
                        launcher.launch(new MediaPickerParameter()
                                .image()
                                .requestCode(pendingRequestCode));
                    }
                }
                // Cleared after each run, so a later dispatch with no new click does nothing.
                pendingRequestCode = -1;
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        launcher = registerForActivityResult(new MediaPickerContract(), this::handlePickerResult);
    }

    @OnClick({R.id.edit, R.id.clip, R.id.puzzle, R.id.mosaic, R.id.filter, R.id.text})
    public void onClick(View view) {
        // An id outside the six leaves pendingRequestCode unchanged, but requestDispatch still
        // runs.
        switch (view.getId()) {
            case R.id.edit:
                pendingRequestCode = 0;
                break;
            case R.id.clip:
                pendingRequestCode = 1;
                break;
            case R.id.puzzle:
                pendingRequestCode = 2;
                break;
            case R.id.mosaic:
                pendingRequestCode = 3;
                break;
            case R.id.filter:
                pendingRequestCode = 4;
                break;
            case R.id.text:
                pendingRequestCode = 5;
                break;
            default:
                break;
        }
        requestDispatch();
    }

    private void handlePickerResult(MediaPickerResult mediaPickerResult) {
        // A cancelled pick opens nothing.
        if (mediaPickerResult.isPicker()) {
            // Code 2 never reaches the picker, so it has no case; for example, mosaic sets 3, the
            // picker returns 3, and PsMosaicActivity opens with the picked path.
            switch (mediaPickerResult.getRequestCode()) {
                case 0:
                    // Unlike the other cases, this one passes the hosting activity rather than the
                    // context.
                    PsActivity.launcher.launch(activity, mediaPickerResult.getFirstPath());
                    break;
                case 1:
                    PsCropActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                case 3:
                    PsMosaicActivity.Companion.startActivity(context, mediaPickerResult.getFirstPath());
                    break;
                case 4:
                    PsFilterActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                case 5:
                    PsTxtActivity.Companion.start(context, mediaPickerResult.getFirstPath());
                    break;
                default:
                    break;
            }
        }
    }
}
