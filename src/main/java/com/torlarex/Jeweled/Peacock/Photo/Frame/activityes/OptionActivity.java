package com.torlarex.Jeweled.Peacock.Photo.Frame.activityes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Keeps the screen's size, which photos are fitted to, and opens the editor. */
public class OptionActivity extends AppCompatActivity {
    public static int width, height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
