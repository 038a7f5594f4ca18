/*
 * End-to-end checks of the editor. Each test resets the static frame index, launches the app and
 * reads the content root's centre. The helpers tap controls, answer the activity each tap requests
 * with a result, send touches through the root and read pixels by drawing the root. The colour
 * constants are the colours expected at the probed pixels of the frame and sticker images.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.torlarex.Jeweled.Peacock.Photo.Frame.activityes.MainActivity;
import com.torlarex.Jeweled.Peacock.Photo.Frame.activityes.OptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final int RED = 0xFFD32F2F, GREEN = 0xFF388E3C, BLUE = 0xFF1976D2;
    static final int PURPLE = 0xFF7B1FA2, TEAL = 0xFF00897B, HANDLE = Color.RED;
    MainActivity main;
    ViewGroup root;
    int cx, cy;
    Intent request;

    @Before
    public void start() throws Exception {
        // frameNo is static and would otherwise carry the previous test's frame into this one.
        MainActivity.frameNo = 0;
        main = (MainActivity) AppStart.launch();
        root = main.findViewById(R.id.mContentRootView);
        cx = root.getWidth() / 2;
        cy = root.getHeight() / 2;
    }

    Intent click(int control) {
        main.findViewById(control).performClick();
        // Remembered so that answer can reply to the request this tap made.
        return request = shadowOf(main).getNextStartedActivity();
    }

    void answer(int resultCode, Intent data) {
        shadowOf(main).receiveResult(request, resultCode, data);
        // Runs the posted work so the result's effects are in place before any assertion.
        idleMainLooper();
    }

    /** Opens the frame or the sticker picker and taps item k, or Back if k < 0. */
    void pick(int control, int k) throws Exception {
        Activity picker = AppStart.open(click(control));
        RecyclerView grid = picker.findViewById(R.id.recycler_select_bg);
        // The frame picker has 2 columns and the sticker picker has 3.
        assertEquals(control == R.id.lin_frame ? 2 : 3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        (k < 0 ? picker.findViewById(R.id.iv_back) : grid.findViewHolderForAdapterPosition(k).itemView).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's own result back to the editor, as the system would.
        answer(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    int pixel(int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    void touch(int action, float... xy) {
        PointerCoords[] at = new PointerCoords[xy.length / 2];
        for (int i = 0; i < at.length; i++) {
            at[i] = new PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Builds a one- or two-pointer event with pointer ids 0 and 1 and sends it through the
        // root, so the views handle it as they would a real touch.
        root.dispatchTouchEvent(obtain(0, 0, action, at.length, new int[] {0, 1}, at, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * With equal start and end points this is a tap.
     */
    void drag(float x0, float y0, float x1, float y1) {
        touch(ACTION_DOWN, x0, y0);
        touch(ACTION_MOVE, x1, y1);
        touch(ACTION_UP, x1, y1);
    }

    static Bitmap shown(Activity activity, int image) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(image)).getDrawable()).getBitmap();
    }

    /** Picks in the gallery a PNG of width by height, or no image if width is 0. */
    Bitmap choosePhoto(int width, int height) {
        click(R.id.lin_gallery);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (width > 0) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The width in the path keeps the URIs apart; with width 0 the stream is empty and cannot
        // be decoded.
        Uri uri = Uri.parse("content://gallery/" + width);
        shadowOf(main.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(out.toByteArray()));
        answer(Activity.RESULT_OK, new Intent().setData(uri));
        return shown(main, R.id.iv_face);
    }

    File save(int control) throws Exception {
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work is collected here instead of run, so the test can change the screen
        // between the tap and the background save.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        main.findViewById(control).performClick();
        // The frame hidden after the tap must not reach the file.
        View suit = main.findViewById(R.id.iv_suit);
        suit.setVisibility(View.INVISIBLE);
        // The saved frame pixel below must still be GREEN, which shows the image was captured at
        // the tap, not when the background work ran.
        background.forEach(Runnable::run);
        suit.setVisibility(View.VISIBLE);
        idleMainLooper();
        request = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing() && request.getComponent().getClassName().endsWith(".ShareActivity"));
        File file = new File(request.getStringExtra("prth"));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        // GREEN is the corner of frame 1 and TEAL the centre of sticker 2, the two picks made
        // before saving.
        assertEquals(GREEN, saved.getPixel(2, 2));
        assertEquals(TEAL, saved.getPixel(cx, cy));
        return file;
    }

    @Test
    public void startShowsFirstFrameThenTheChosenOneAndBackChangesNothing() throws Exception {
        // With no choice made, the first frame shows.
        assertEquals(RED, pixel(2, 2));
        assertEquals(main.getString(R.string.app_name), ((TextView) main.findViewById(R.id.tv_tital)).getText());
        pick(R.id.lin_frame, -1);
        assertEquals(RED, pixel(2, 2));
        // After Back left the frame as it was, item 2 gives the blue frame.
        pick(R.id.lin_frame, 2);
        assertEquals(BLUE, pixel(2, 2));
        main.findViewById(R.id.iv_back).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void stickersAreAddedLeftScaledMovedChosenAndDeleted() throws Exception {
        // A new sticker is centred and in edit mode, so its delete handle lies about 110 px up and
        // left of the centre.
        pick(R.id.iv_flip_suit, 0);
        assertEquals(HANDLE, pixel(cx - 110, cy - 110));
        // A tap above the sticker ends edit mode and hides the handle.
        drag(cx, cy - 140, cx, cy - 140);
        assertNotEquals(HANDLE, pixel(cx - 110, cy - 110));
        pick(R.id.iv_flip_suit, 1);
        assertEquals(PURPLE, pixel(cx, cy));
        // The scale handle moves from 110 to 140 px out along the diagonal, so the half-size grows
        // from 110 to 140 and the sticker now covers cy - 130.
        drag(cx + 110, cy + 110, cx + 140, cy + 140);
        assertEquals(PURPLE, pixel(cx, cy - 130));
        // Dragging the body moves the sticker 120 px down.
        drag(cx, cy, cx, cy + 120);
        assertEquals(PURPLE, pixel(cx, cy + 120));
        // The second sticker now spans cy - 20 to cy + 260, so this tap hits the first one, which
        // takes edit mode back; the second's handle at cx - 140, cy - 20 is no longer drawn.
        drag(cx, cy - 100, cx, cy - 100);
        assertEquals(HANDLE, pixel(cx - 110, cy - 110));
        assertNotEquals(HANDLE, pixel(cx - 140, cy - 20));
        // Tapping the first sticker's delete handle removes it, leaving the root with three
        // children.
        drag(cx - 110, cy - 110, cx - 110, cy - 110);
        assertEquals(3, root.getChildCount());
    }

    @Test
    public void chosenPhotoIsFittedAnUnreadableOneIgnoredAndThePhotoDraggedAndPinched() {
        Bitmap photo = choosePhoto(1000, 2000);
        // A 1:2 photo is bound by the screen's height, so it is as tall as the screen and half as
        // wide.
        assertEquals(OptionActivity.height / 2 + "x" + OptionActivity.height, photo.getWidth() + "x" + photo.getHeight());
        // An image that cannot be read leaves the shown bitmap unchanged.
        assertSame(photo, choosePhoto(0, 0));
        ImageView face = main.findViewById(R.id.iv_face);
        drag(cx, cy, cx + 40, cy + 20);
        assertEquals(40, face.getTranslationX(), 0.01);
        assertEquals(20, face.getTranslationY(), 0.01);
        touch(ACTION_DOWN, cx + 30, cy);
        // The second finger goes down at index 1, 20 px from the first.
        touch(ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, cx + 30, cy, cx + 50, cy);
        // The fingers spread from 20 to 40 px apart, which doubles the scale.
        touch(ACTION_MOVE, cx + 20, cy, cx + 60, cy);
        assertEquals(2, face.getScaleY(), 0.01);
    }

    @Test
    public void saveAndApplyWriteTheComposedAreaToNewFilesThatAreShared() throws Exception {
        pick(R.id.lin_frame, 1);
        pick(R.id.iv_flip_suit, 2);
        // Apply and Save both write a file and open the share screen.
        File first = save(R.id.tv_applay);
        File file = save(R.id.lin_save);
        assertNotEquals(first, file);
        Activity share = AppStart.open(request);
        assertTrue(shown(share, R.id.iv_image).sameAs(BitmapFactory.decodeFile(file.getPath())));
        share.findViewById(R.id.lin_share).performClick();
        // The chooser carries the real send intent in its EXTRA_INTENT extra.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + "image/png", send.getAction() + send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading through the shared URI gives back the saved file's exact bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), share.getContentResolver().openInputStream(uri).readAllBytes());
    }
}
