/*
 * Checks the settings page reached through MainActivity's last tab. openSettings selects that tab
 * and returns the SettingFragment's view, and each test clicks a row on it. The toggle must flip
 * SettingsHelper's flag, icon and toast, and the flag must hold in a new MainActivity. The
 * agreement and policy rows open PrivacyActivity with matching titles and texts, and feedback
 * rejects empty input with a dialog before sending the text to a mail app.
 */
package com.obrenia.camera.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obrenia.camera.photo.activity.FeedbackActivity;
import com.obrenia.camera.photo.activity.PrivacyActivity;
import com.obrenia.camera.photo.base.SettingsHelper;
import com.obrenia.camera.photo.fragment.SettingFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: the recommendation toggle, the agreement and policy pages, feedback by mail. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** Starts the app, selects the 我的 tab and returns the settings page's view. */
    private static View openSettings(MainActivity activity) {
        QMUITabSegment tabs = activity.findViewById(R.id.tabs);
        tabs.selectTab(3);
        ShadowLooper.idleMainLooper();
        SettingFragment page = (SettingFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SettingFragment).findFirst().orElse(null);
        assertNotNull(page);
        return page.getView();
    }

    /**
     * Drawables loaded from the same resource share a constant state, so comparing states tells
     * which icon resource the view shows.
     */
    private static boolean shows(ImageView view, int resId) {
        return view.getDrawable().getConstantState()
                .equals(ContextCompat.getDrawable(view.getContext(), resId).getConstantState());
    }

    @Test
    public void toggleFlipsAndSurvivesRestart() {
        // The first instance is kept as a controller so it can be paused, stopped and destroyed
        // before the second starts, like a restart.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        ImageView toggle = openSettings(first.get()).findViewById(R.id.qib_user_notice);
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // The flag must start enabled in a fresh test environment.
        assertTrue(SettingsHelper.isNoticeEnabled());
        assertTrue(shows(toggle, R.mipmap.icon_set_notice_open));

        toggle.performClick();
        assertFalse(SettingsHelper.isNoticeEnabled());
        // Checks both that the closed icon shows and that the open icon no longer does.
        assertTrue(shows(toggle, R.mipmap.icon_set_notice_close) && !shows(toggle, R.mipmap.icon_set_notice_open));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        first.pause().stop().destroy();

        // The new activity reads the stored flag, so the closed icon must show before any click.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        toggle = openSettings(second).findViewById(R.id.qib_user_notice);
        assertTrue(shows(toggle, R.mipmap.icon_set_notice_close));
        toggle.performClick();
        assertTrue(SettingsHelper.isNoticeEnabled());
        assertTrue(shows(toggle, R.mipmap.icon_set_notice_open));
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementAndPolicyPagesShowTheirTexts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openSettings(main);
        // Rows and expected titles are paired by index: layoutPrivacy with the first title and
        // policy with the second.
        int[] rows = {R.id.layoutPrivacy, R.id.policy};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < 2; i++) {
            page.findViewById(rows[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivacyActivity.class.getName(), started.getComponent().getClassName());
            // PrivacyActivity is built from the captured intent, so it sees the extras the
            // settings row set.
            PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, started).setup().get();
            QMUITopBarLayout topBar = privacy.findViewById(R.id.topBar);
            assertEquals(titles[i], topBar.getTitleView().getText().toString());
            String text = ((TextView) privacy.findViewById(R.id.tv_content)).getText().toString();
            // The text must begin with the title and be longer than 100 characters; the text
            // itself is the failure message.
            assertTrue(text, text.startsWith(titles[i]) && text.length() > 100);
        }
    }

    @Test
    public void feedbackEmptyShowsTipAndTextGoesToMail() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openSettings(main).findViewById(R.id.feedback).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), started.getComponent().getClassName());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, started).setup().get();

        // With the field empty, submit must show a dialog with the tip, keep the screen open and
        // start nothing.
        feedback.findViewById(R.id.btn_submit).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing());
        assertTrue(hasText(tip.getWindow().getDecorView(), "请输入反馈内容"));
        assertFalse(feedback.isFinishing());
        assertEquals(null, shadowOf(feedback).getNextStartedActivity());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("滤镜很好用");
        feedback.findViewById(R.id.btn_submit).performClick();
        // Valid text goes out as an ACTION_SENDTO mailto intent, with the text as EXTRA_TEXT and a
        // subject containing the feedback title.
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("滤镜很好用", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("意见反馈"));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // After sending, a toast thanks the user and the screen finishes.
        assertTrue(feedback.isFinishing());
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
