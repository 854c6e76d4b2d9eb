/*
 * Checks that the trimmed feedback isn't empty, then opens a mail draft holding it, with the app
 * name in the subject. The screen thanks the user and closes only once a mail app has been
 * started.
 */
package com.obrenia.camera.photo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Toast;

import com.obrenia.camera.photo.R;
import com.obrenia.camera.photo.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * A text field whose feedback is handed to the device's mail app.
 */
public class FeedbackActivity extends BaseActivity {

    private QMUITopBarLayout topBar;
    private EditText etFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitle("意见反馈");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Trimming means a field of only spaces counts as empty.
        String text = etFeedback.getText().toString().trim();
        if (text.isEmpty()) {
            showTip(topBar, "请输入反馈内容");
            return;
        }
        // No fixed address: the mail app asks the user for the recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " 意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showTip(topBar, "未找到邮件应用");
            // The screen stays open with the text kept, so nothing typed is lost.
            return;
        }
        Toast.makeText(this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
        finish();
    }
}
