/*
 * Shows the image whose file path arrives in the "prth" extra and offers two actions: back closes
 * the screen, and share hands the file to another app as a PNG. The file is shared through a
 * content URI from the FileProvider registered under the package name plus ".fileprovider".
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.activityes;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.torlarex.Jeweled.Peacock.Photo.Frame.R;

import java.io.File;

public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    String prth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        prth = getIntent().getStringExtra("prth");
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(BitmapFactory.decodeFile(prth));
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.lin_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
            return;
        }
        // Only the back and share views have this listener, so any click that is not back is a
        // share.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(prth)));
        // Without this flag the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share"));
    }
}
