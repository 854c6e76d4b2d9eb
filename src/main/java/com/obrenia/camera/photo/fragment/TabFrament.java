/*
 * Builds the tips page in initViews: a top bar, a list of videos, and a radio group whose checked
 * button picks which of the four VideoModel lists the adapter shows. Checking the first button at
 * the end fills the list through the same listener. A tap on a row starts SimplePlayer with that
 * video's title and url.
 */
package com.obrenia.camera.photo.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.activity.SimplePlayer;
import com.obrenia.camera.photo.base.BaseFragment;
import com.obrenia.camera.photo.entity.VideoModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.List;

/**
 * The tips page: the four groups of tips videos, switched by the group bar; a tap plays one.
 */
public class TabFrament extends BaseFragment {

    private VideoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab;
    }

    @Override
    protected void initViews() {
        // getView returns the page's view here because BaseFragment calls initViews from
        // onViewCreated.
        View root = getView();
        QMUITopBarLayout topBar = root.findViewById(R.id.topBar);
        topBar.setTitle("技巧");
        adapter = new VideoAdapter();
        adapter.setOnItemClickListener((a, view, position) -> {
            // The item is read from the adapter at tap time, and setList swaps its data on each
            // group change, so the position always refers to the list currently shown.
            VideoModel video = adapter.getItem(position);
            SimplePlayer.start(context, video.title, video.url);
        });
        RecyclerView list = root.findViewById(R.id.recycler_video);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        RadioGroup groups = root.findViewById(R.id.rg_group);
        groups.setOnCheckedChangeListener((group, checkedId) -> adapter.setList(videosOf(checkedId)));
        // The listener is set before this call, so checking fires it and loads the first group.
        // RadioGroup skips the change if the layout already checks that button.
        groups.check(R.id.rb_group1);
    }

    private List<VideoModel> videosOf(int groupId) {
        // Group 2 maps to getVideos1, group 3 to getVideos2 and group 4 to getVideos3; any other
        // id, group 1 included, falls through to getVideos.
        if (groupId == R.id.rb_group2) {
            return VideoModel.getVideos1();
        } else if (groupId == R.id.rb_group3) {
            return VideoModel.getVideos2();
        } else if (groupId == R.id.rb_group4) {
            return VideoModel.getVideos3();
        }
        return VideoModel.getVideos();
    }

    /**
     * A row per video: its thumbnail (loaded by Glide, a grey box while missing) and its title.
     */
    private static final class VideoAdapter extends BaseQuickAdapter<VideoModel, BaseViewHolder> {

        VideoAdapter() {
            super(R.layout.item_video);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, VideoModel item) {
            holder.setText(R.id.tv_title, item.title);
            ImageView thumb = holder.getView(R.id.iv_thumb);
            // The grey placeholder fills the box while loading, so a recycled row does not show
            // another video's thumbnail. centerCrop fills the box and trims the image rather than
            // leaving bars.
            Glide.with(thumb).load(item.img).placeholder(new ColorDrawable(0xFFE0E0E0)).centerCrop().into(thumb);
        }
    }
}
