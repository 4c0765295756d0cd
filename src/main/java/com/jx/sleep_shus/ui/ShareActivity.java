/*
 * Reads the score string from the intent extra and shows it. The share button builds a plain-text
 * ACTION_SEND whose text is share_text formatted with that score, and offers it through a chooser
 * titled share_title.
 */
package com.jx.sleep_shus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.jx.sleep_shus.R;

/**
 * 分享：shows the sleep score passed as extra "com.sleepdg.sleepscores" and shares it as text
 * through the system chooser.
 */
public class ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The score is read once and captured by the click listener, so the shared text always
        // matches the displayed one.
        final String score = getIntent().getStringExtra("com.sleepdg.sleepscores");
        TextView tvScore = findViewById(R.id.tv_share_score);
        tvScore.setText(score);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_TEXT, String.format(getString(R.string.share_text), score));
                startActivity(Intent.createChooser(send, getString(R.string.share_title)));
            }
        });
    }
}
