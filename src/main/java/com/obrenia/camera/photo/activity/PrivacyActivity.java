/*
 * Opens on the page number given in the intent and shows the matching asset text in one TextView;
 * openPage builds that intent.
 */
package com.obrenia.camera.photo.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Shows the user agreement (page 0) or the privacy policy (page 1), plain texts in the assets.
 */
public class PrivacyActivity extends BaseActivity {

    private static final String EXTRA_PAGE = "page";

    public static void openPage(Context context, int page) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra(EXTRA_PAGE, page);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initViews() {
        // Any value but 1, including a missing extra, shows the agreement.
        boolean policy = getIntent().getIntExtra(EXTRA_PAGE, 0) == 1;
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(policy ? "隐私政策" : "用户协议");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        TextView content = findViewById(R.id.tv_content);
        content.setText(readAsset(policy ? "privacy/policy.txt" : "privacy/agreement.txt"));
    }

    private String readAsset(String name) {
        // The whole asset is gathered before decoding, so a multi-byte UTF-8 character split
        // across two 4096-byte reads still decodes correctly.
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing or unreadable asset shows an empty page instead of failing.
            return "";
        }
    }
}
