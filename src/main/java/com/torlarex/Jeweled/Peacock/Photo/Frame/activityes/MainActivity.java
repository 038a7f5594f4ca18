/*
 * Runs the main editing screen. A face photo (`iv_face`, whose touches go to `Touch`) sits with a
 * frame image (`iv_suit`) inside `mContentRootView`, and stickers are added as `StickerView`
 * children of that same layout. Buttons open `BackgroundSelectActivity` for a frame (request 120)
 * or a sticker (121), or a system image picker (9072), and `onActivityResult` applies each result.
 * Saving captures the whole root layout on the UI thread, writes it off the UI thread through
 * `Constant`, then opens `ShareActivity` with the stored path and closes this screen. The static
 * `frameNo` and `faceBitmap` carry the chosen frame and face into any new instance, and
 * `mCurrentView` tracks the one sticker in edit mode.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.activityes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.torlarex.Jeweled.Peacock.Photo.Frame.R;
import com.torlarex.Jeweled.Peacock.Photo.Frame.utils.Constant;
import com.torlarex.Jeweled.Peacock.Photo.Frame.utils.Touch;
import com.torlarex.Jeweled.Peacock.Photo.Frame.view.StickerView;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private static final boolean DEBUG = true;
    /**
     * Index into `Constant.getGardanFrameList()`. Because it is static, a newly created
     * `MainActivity` shows the last chosen frame in `Init`.
     */
    public static int frameNo = 0;
    public Context mContext;
    ImageView iv_suit;
    ImageView iv_face;
    ImageView iv_flip_suit;
    LinearLayout lin_frame;
    LinearLayout lin_save;
    LinearLayout lin_gallery;
    RelativeLayout mContentRootView;
    LottieAnimationView lottieAnimationView;
    /**
     * `faceBitmap` can be set through `setFaceBitmap` before this activity starts, and `Init`
     * shows it only when it is non-null.
     */
    public static Bitmap faceBitmap, suitBitmap;
    ImageView mainView;
    /**
     * The sticker currently in edit mode. It stays null until the first sticker is added.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order kept by `onTop`, with the last entry treated as the top one.
     */
    private ArrayList<View> mViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = MainActivity.this;
        mViews = new ArrayList<>();
        Init();
        setTollbarData();
    }

    private void Init() {
        mContentRootView = findViewById(R.id.mContentRootView);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        lottieAnimationView.setVisibility(View.GONE);

        lin_frame = findViewById(R.id.lin_frame);
        lin_save = findViewById(R.id.lin_save);
        iv_suit = findViewById(R.id.iv_suit);
        lin_gallery = findViewById(R.id.lin_gallery);
        iv_flip_suit = findViewById(R.id.iv_flip_suit);
        iv_face = findViewById(R.id.iv_face);
        // Touches on the face image go to `Touch`, not to the root listener below, so dragging the
        // face does not end sticker editing.
        iv_face.setOnTouchListener(new Touch(getApplicationContext()));

        if (faceBitmap != null) {
            iv_face.setImageBitmap(faceBitmap);
        }

        mainView = iv_face;
        // A rotation of 0 keeps the face unmirrored each time the screen is built.
        mainView.setRotationY(0);

        // Applies the remembered frame; it is 0 on first launch.
        iv_suit.setImageResource(Constant.getGardanFrameList().get(frameNo));

        lin_frame.setOnClickListener(this);
        lin_save.setOnClickListener(this);
        lin_gallery.setOnClickListener(this);
        iv_flip_suit.setOnClickListener(this);

        if (DEBUG) {
            try {
                // `getImageToBitmap` returns null when the frame drawable is not a
                // `BitmapDrawable`, so `suitBitmap` may be null.
                suitBitmap = getImageToBitmap(iv_suit);
            } catch (Exception e) {
            }
        }

        // Touching outside a sticker ends its edit mode
        mContentRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (mCurrentView != null) {
                        mCurrentView.setInEdit(false);
                    }
                } catch (Exception e) {

                }
                // Returning true consumes the down event, so the root keeps receiving the rest of
                // the gesture.
                return true;
            }
        });
    }

    public void setTollbarData() {

        ImageView tv_applay = findViewById(R.id.tv_applay);
        TextView tv_tital = findViewById(R.id.tv_tital);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tital.setText(getResources().getString(R.string.app_name));
        tv_applay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the same save path as the `lin_save` button.
                lottieAnimationView.setVisibility(View.VISIBLE);
                iv_face.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();
            }
        });
    }

    /**
     * Static, so another screen can set the face before this activity exists; `Init` then shows
     * it.
     */
    public static void setFaceBitmap(Bitmap bitmap) {
        faceBitmap = bitmap;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 120 with `StickerType` 0 opens the frame grid, and `onActivityResult`
            // applies the returned index to `iv_suit`.
            case R.id.lin_frame:
                Intent in = new Intent(getApplicationContext(), BackgroundSelectActivity.class);
                Bundle mainActivityBundle = new Bundle();
                mainActivityBundle.putInt("StickerType", 0);
                mainActivityBundle.putString("menuTital", "Frame");
                in.putExtras(mainActivityBundle);
                startActivityForResult(in, 120);
                break;

            case R.id.lin_save:
                lottieAnimationView.setVisibility(View.VISIBLE);
                iv_face.setDrawingCacheEnabled(true);
                new SaveImgOperation().execute();

                break;
            case R.id.lin_gallery:
                onclickGallery();
                break;

            // Request code 121 with `StickerType` 1 opens the sticker grid, and the returned index
            // becomes a new `StickerView`.
            case R.id.iv_flip_suit:
                Intent in2 = new Intent(getApplicationContext(), BackgroundSelectActivity.class);
                Bundle mainActivityBundle2 = new Bundle();
                mainActivityBundle2.putInt("StickerType", 1);
                mainActivityBundle2.putString("menuTital", "Stickers");
                in2.putExtras(mainActivityBundle2);
                startActivityForResult(in2, 121);
                break;
        }
    }

    public void onclickGallery() {
        Intent intent;

        // From KitKat on, `ACTION_OPEN_DOCUMENT` with `CATEGORY_OPENABLE` limits the choices to
        // content that can be opened as a stream; older versions fall back to
        // `ACTION_GET_CONTENT`.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 9072);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, such as the back button in `BackgroundSelectActivity`, change
        // nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == 120 && data != null) {
                // A missing extra falls back to frame 0, and the index is kept in the static field
                // so it outlives this instance.
                frameNo = data.getIntExtra("position", 0);
                iv_suit.setImageResource(Constant.getGardanFrameList().get(frameNo));
            } else if (requestCode == 9072 && data != null) {
                try {
                    // Passes `OptionActivity.width` and `height` as the target size. If decoding
                    // throws, `setFaceBitmap` is never reached and the old face stays.
                    setFaceBitmap(Constant.getBitmapFromUri(this, data.getData(), OptionActivity.width, OptionActivity.height));
                    iv_face.setImageBitmap(faceBitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == 121 && data != null) {
                int position = data.getIntExtra("position", 0);
                // The sticker index is looked up in `Constant.stickersList`, the list the sticker
                // grid was built from.
                addStickerView(Constant.stickersList.get(position));
            }
        }
    }

    /**
     * `onPreExecute` and `onPostExecute` run on the UI thread and `doInBackground` on a worker.
     * `prth` carries the saved path from the worker to `onPostExecute`.
     */
    private class SaveImgOperation extends AsyncTask<String, Void, String> {
        String prth = "";
        Bitmap b;

        @Override
        protected void onPreExecute() {
            try {
                // Edit mode is turned off before the capture so the snapshot is taken with no
                // sticker being edited.
                if (mCurrentView != null)
                    mCurrentView.setInEdit(false);
            } catch (Exception e) {
            }
            // The view is captured here on the UI thread; the copy outlives the cache, and turning
            // the cache off drops it, so a later save draws the view afresh.
            mContentRootView.setDrawingCacheEnabled(true);
            b = Bitmap.createBitmap(mContentRootView.getDrawingCache());
            mContentRootView.setDrawingCacheEnabled(false);
        }

        @Override
        protected String doInBackground(String... strings) {
            Constant constant = new Constant();
            // The bitmap was copied in `onPreExecute`, so the worker only touches that copy, never
            // the views.
            prth = constant.saveToInternalStorageFinal(getApplicationContext(), b);

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            lottieAnimationView.setVisibility(View.GONE);
            Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
            intent.putExtra("prth", prth);
            startActivity(intent);
            // Finishing after starting `ShareActivity` means back does not return to this editor.
            finish();
        }
    }

    private void addStickerView(int resId) {
        final StickerView stickerView = new StickerView(this);
        Bitmap sticker = BitmapFactory.decodeResource(getResources(), resId);
        // Every sticker is forced to 220×220 pixels whatever its source aspect ratio; `false`
        // turns off filtering while scaling.
        stickerView.setBitmap(Bitmap.createScaledBitmap(sticker, 220, 220, false));


        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removes the sticker from both the ordering list and the layout.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Example: with `mViews` = [A, B, C], `onTop(A)` finds index 0, not the last index
                // 2, and moves A to the end, giving [B, C, A]; `onTop(C)` returns at once.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                mViews.add(mViews.remove(position));
            }
        });
        // The sticker view fills the whole root and is centred in it, so it can draw and take
        // touches anywhere over the photo.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mContentRootView.addView(stickerView, lp);
        mViews.add(stickerView);
        // Each new sticker becomes the edited one, and any previous sticker leaves edit mode.
        setCurrentEdit(stickerView);

    }

    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * A null drawable or a non-bitmap drawable raises an exception that is caught here, so both
     * cases return null.
     */
    private Bitmap getImageToBitmap(ImageView imageView) {
        try {
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            return drawable.getBitmap();
        } catch (Exception e) {
        }
        return null;
    }
}
