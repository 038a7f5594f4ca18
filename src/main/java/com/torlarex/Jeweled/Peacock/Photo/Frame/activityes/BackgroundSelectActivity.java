/*
 * Shows a grid of pickable items and hands the tapped position back to the activity that started
 * it. The `StickerType` extra chooses the list: 0 shows frames from
 * `Constant.getGardanFrameList()` in two columns, and any other value shows stickers from
 * `Constant.getStickersList()` in three columns. The `menuTital` extra becomes the toolbar title.
 * Both extras are read in `onCreate` before `Init`, because the toolbar and grid setup read them.
 * A tap puts the index in the `position` extra, sets `RESULT_OK` and closes the screen.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.activityes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlarex.Jeweled.Peacock.Photo.Frame.R;
import com.torlarex.Jeweled.Peacock.Photo.Frame.adapters.MenuItemClickLister;
import com.torlarex.Jeweled.Peacock.Photo.Frame.adapters.SelectBackgroundListAdapter;
import com.torlarex.Jeweled.Peacock.Photo.Frame.adapters.SelectStickersListAdapter;
import com.torlarex.Jeweled.Peacock.Photo.Frame.utils.AdManager;
import com.torlarex.Jeweled.Peacock.Photo.Frame.utils.Constant;

public class BackgroundSelectActivity extends AppCompatActivity implements MenuItemClickLister {

    TextView tv_tital;
    Context context;
    String menuTital;
    /**
     * Picks which list the grid shows: 0 means frames, anything else means stickers. It stays 0
     * when the launching intent carries no extras.
     */
    int StickerType = 0;
    RecyclerView recycler_select_bg;
    SelectBackgroundListAdapter selectBackgroundListAdapter;
    SelectStickersListAdapter selectStickersListAdapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);

        context = this;
        Bundle bundle = getIntent().getExtras();
        // Without extras, `StickerType` stays 0 and `menuTital` stays null, so the frame grid
        // opens under an empty title (`TextView` shows null text as empty).
        if (bundle != null) {
            try {
                StickerType = bundle.getInt("StickerType");
                menuTital = bundle.getString("menuTital");
            } catch (Exception e) {
            }
        }
        // Must run after the extras are read, since `setTollbarData` and `setUpBottomMenu` use
        // `menuTital` and `StickerType`.
        Init();
    }

    private void Init() {
        setTollbarData();
        setUpBottomMenu();

        /* Google Ads Code */
        final AdManager adManager = AdManager.getInstance();
        adManager.LoadFullScreenAdd(3);
        adManager.LoadBanner(findViewById(R.id.adView));
        /* Google Ads Code */
    }

    public void setTollbarData() {

        tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText(menuTital);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without `setResult` leaves the default `RESULT_CANCELED`, so the
                // caller keeps its current frame or stickers.
                finish();

            }
        });

    }

    public void setUpBottomMenu() {
        recycler_select_bg = findViewById(R.id.recycler_select_bg);
        recycler_select_bg.setHasFixedSize(true);
        recycler_select_bg.setNestedScrollingEnabled(false);
        // Only the adapter for the chosen list is created; the other adapter field stays null for
        // the life of this screen.
        if (StickerType == 0) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recycler_select_bg.setLayoutManager(gridLayoutManager);
            selectBackgroundListAdapter = new SelectBackgroundListAdapter(getApplicationContext());
            // The activity itself receives clicks, so both adapters report taps through
            // `onMenuListClick`.
            selectBackgroundListAdapter.setClickListener(this);
            recycler_select_bg.setAdapter(selectBackgroundListAdapter);
            // The data is added after the adapter is attached, so `notifyDataSetChanged` is needed
            // to make the grid draw the new items.
            selectBackgroundListAdapter.addData(Constant.getGardanFrameList());
            selectBackgroundListAdapter.notifyDataSetChanged();

        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            recycler_select_bg.setLayoutManager(gridLayoutManager);
            selectStickersListAdapter = new SelectStickersListAdapter(getApplicationContext());
            selectStickersListAdapter.setClickListener(this);
            recycler_select_bg.setAdapter(selectStickersListAdapter);
            selectStickersListAdapter.addData(Constant.getStickersList());
            selectStickersListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by both lists. The index is only meaningful against the list the caller used to fill
     * this grid, and the caller maps it back itself.
     */
    @Override
    public void onMenuListClick(View view, int position) {
        Log.e("TAG", "onMenuListClick:>> " + position);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("position", position);
        // The result goes back to the `startActivityForResult` caller, which matches it by request
        // code and reads `position` with a default of 0.
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
