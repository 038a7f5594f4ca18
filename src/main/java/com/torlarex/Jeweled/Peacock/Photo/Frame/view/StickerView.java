/*
 * Draws one bitmap through a matrix that is centred in the view when the view is first laid out.
 * In edit mode it also draws an outline and two handles: the red top-left handle deletes, and the
 * blue bottom-right handle scales and turns about the centre. On a touch down the view decides,
 * from where the finger lands, whether to delete, drag, zoom or let the touch pass. Touching the
 * bitmap while it is not being edited asks the listener to make it the edited sticker and bring it
 * to the top. setBitmap must come before layout, drawing or touch.
 */
package com.torlarex.Jeweled.Peacock.Photo.Frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/** A sticker; in edit mode framed, with delete and scale-and-turn handles. */
public class StickerView extends View {
    /**
     * Handle radius in pixels, used both to draw the handles and to hit-test them.
     */
    private static final float HANDLE = 24;
    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint();
    private boolean isInEdit, dragging, zooming;
    private float lastX, lastY;
    private OperationListener operationListener;

    public StickerView(Context context) {
        super(context);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setInEdit(boolean isInEdit) {
        this.isInEdit = isInEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first size has an old width of 0, so a later resize keeps where the user moved
        // the sticker.
        if (oldw == 0) {
            matrix.setTranslate((w - mBitmap.getWidth()) / 2f, (h - mBitmap.getHeight()) / 2f);
        }
    }

    /** Corners from top-left clockwise, then the centre. */
    private float[] points() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] p = points();
            paint.setColor(Color.DKGRAY);
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last corner back to the first, which closes the outline.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
            }
            paint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], HANDLE, paint);
            paint.setColor(Color.BLUE);
            canvas.drawCircle(p[4], p[5], HANDLE, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        float[] p = points();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Matrix inverse = new Matrix();
            // Mapping the finger back through the inverse matrix tests it against the
            // untransformed bitmap bounds, so hits stay correct on a turned or scaled sticker.
            matrix.invert(inverse);
            float[] at = {x, y};
            inverse.mapPoints(at);
            dragging = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()).contains(at[0], at[1]);
            // Zoom starts only in edit mode, within HANDLE of the mapped bottom-right corner.
            zooming = isInEdit && Math.hypot(x - p[4], y - p[5]) <= HANDLE;
            if (isInEdit && Math.hypot(x - p[0], y - p[1]) <= HANDLE) {
                operationListener.onDeleteClick();
            } else if (!dragging && !zooming) {
                // Returning false on a miss lets the parent offer the touch to the views beneath,
                // and no further events of this gesture come here.
                return false;
            } else if (!isInEdit) {
                operationListener.onEdit(this);
                operationListener.onTop(this);
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && zooming) {
            // Keeps the centre and takes the handle to the finger: scales and turns.
            Matrix move = new Matrix();
            // With two point pairs, the fixed centre and the finger's last and current positions,
            // the matrix scales by the ratio of their distances from the centre and turns by the
            // angle between them. A finger moving from 110 to 140 px out along the same diagonal
            // scales by about 1.27.
            move.setPolyToPoly(new float[] {p[8], p[9], lastX, lastY}, 0, new float[] {p[8], p[9], x, y}, 0, 2);
            matrix.postConcat(move);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && dragging) {
            matrix.postTranslate(x - lastX, y - lastY);
        }
        // These are stored on every event, down included, so the first move is measured from where
        // the finger landed.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }
}
