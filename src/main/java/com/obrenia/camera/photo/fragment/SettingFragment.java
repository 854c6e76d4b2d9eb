/*
 * Builds the settings screen. It sets the title, shows the notice toggle in its stored state,
 * hides that toggle except for two channel values, shows the provider line only when providerText
 * is non-empty, and loads the feed into flFeed. viewClick handles the four bound views: it opens
 * feedback or one of two privacy pages, or flips the notice setting in SettingsHelper.
 */
package com.obrenia.camera.photo.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.activity.FeedbackActivity;
import com.obrenia.camera.photo.activity.PrivacyActivity;
import com.obrenia.camera.photo.base.BaseFragment;
import com.obrenia.camera.photo.base.SettingsHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {
    /**
     * Private and never assigned elsewhere here, so it stays empty and tvProvider is always
     * hidden.
     */
    private String providerText = "";

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initViews() {
        topBar.setTitle("个人中心");
        // The icon reflects the stored setting when the views are built; viewClick keeps the two
        // in step afterwards.
        qib_user_notice.setImageResource(SettingsHelper.isNoticeEnabled() ?
                R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);

        // Build channel read from a string resource; only the two matching values show the toggle.
        String channel = getString(R.string.channel);
        if ("xiaomi".equals(channel) || "baidu".equals(channel)) {
            qib_user_notice.setVisibility(View.VISIBLE);
        } else {
            qib_user_notice.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(providerText)) {
            tvProvider.setVisibility(View.GONE);
        } else {
            tvProvider.setVisibility(View.VISIBLE);
            tvProvider.setText(providerText);
        }
        loadFeed(flFeed);
    }

    @OnClick({R.id.feedback, R.id.layoutPrivacy, R.id.policy, R.id.qib_user_notice})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;

            case R.id.layoutPrivacy:
                // The second argument selects the page: 0 for layoutPrivacy and 1 for policy.
                PrivacyActivity.openPage(getContext(), 0);
                break;

            case R.id.policy:
                PrivacyActivity.openPage(getContext(), 1);
                break;

            case R.id.qib_user_notice:
                // Reads the stored setting, not the icon, so each tap flips from the saved value;
                // the toast then confirms the new state.
                if (SettingsHelper.isNoticeEnabled()) {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    SettingsHelper.setNoticeEnabled(false);
                    Toast.makeText(getActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT).show();
                } else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    SettingsHelper.setNoticeEnabled(true);
                    Toast.makeText(getActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
