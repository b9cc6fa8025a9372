/*
 * Keeps one bitmap and a Matrix mapping bitmap pixels to view coordinates. Drawing, hit tests and
 * control positions all come from that matrix, so changing it moves everything together. The
 * bitmap is placed once, when both a bitmap and a width exist, from setBitmap or onSizeChanged. On
 * a down, a touch tries the delete control first, then the handle, then the bitmap body, and each
 * starts a mode that later moves apply.
 */
package com.telmebex.easterframe.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.telmebex.easterframe.R;

/**
 * One sticker over the card. The view fills its parent and draws its bitmap through a matrix. In
 * edit mode it shows a border, a delete control at the top left corner and a scale and rotate
 * handle at the bottom right one; a drag on the bitmap moves it. Touches outside the bitmap and
 * the controls fall through to the views below.
 */
public class StickerView extends View {

    public enum StickerType {
        STICKER, TEXT
    }

    public interface OperationListener {
        void onDeleteClick();

        /** The sticker was touched while another one was in edit. */
        void onEdit(StickerView stickerView);
    }

    private static final int NONE = 0, DRAG = 1, SCALE_ROTATE = 2;

    private Bitmap bitmap;
    private StickerType stickerType = StickerType.STICKER;
    private OperationListener operationListener;
    private boolean inEdit = false;
    /**
     * True once the matrix holds the first centred placement; setBitmap clears it so a new bitmap
     * is placed afresh.
     */
    private boolean placed = false;
    private final Matrix matrix = new Matrix();
    /**
     * The matrix as it was when the handle was caught; every scale and rotate step starts again
     * from it.
     */
    private final Matrix startMatrix = new Matrix();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap deleteIcon;
    private final Bitmap handleIcon;
    /**
     * The drawn radius of each control is 12 dp, and touches count within 1.5 times that, e.g. 24
     * px drawn and 36 px hit at density 2.
     */
    private final float controlRadius;
    private int mode = NONE;
    private float lastX, lastY;
    private float startDistance, startAngle;

    public StickerView(Context context) {
        super(context);
        controlRadius = 12 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_delete);
        handleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.sticker_handle);
    }

    public void setStickerType(StickerType stickerType) {
        this.stickerType = stickerType;
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        // Before layout the width is 0 and place returns, so onSizeChanged places the bitmap
        // later.
        place(getWidth(), getHeight());
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** Centres the bitmap once the view has a size: text as wide as the view, a sticker a third. */
    private void place(int width, int height) {
        if (placed || bitmap == null || width == 0) {
            return;
        }
        // For example, a 200 by 200 sticker in a 1080 by 1080 view gets scale 360 / 200 = 1.8, so
        // it is 360 px wide and its top left lands at 360, 360.
        float scale = (stickerType == StickerType.TEXT ? width : width / 3f) / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place(w, h);
    }

    /** Top left, top right, bottom right and bottom left corners of the bitmap in view coordinates. */
    private float[] corners() {
        // The order matters: onDraw joins consecutive points into the border, takes the delete
        // control from the first corner and takes the handle from the third.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    private float[] center() {
        float[] point = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the test follows rotation and scale rather
        // than an axis-aligned box.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= controlRadius * 1.5f;
    }

    private void drawControl(Canvas canvas, Bitmap icon, float x, float y) {
        canvas.drawBitmap(icon, null, new RectF(x - controlRadius, y - controlRadius, x + controlRadius, y + controlRadius), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            // The modulo wraps the last edge from the bottom left back to the top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            drawControl(canvas, deleteIcon, c[0], c[1]);
            drawControl(canvas, handleIcon, c[4], c[5]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches reach the views below while nothing is shown.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float[] c = corners();
                // Delete is checked before the handle and the body, so it wins where they overlap;
                // both controls respond only in edit.
                if (inEdit && near(x, y, c[0], c[1])) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    float[] center = center();
                    mode = SCALE_ROTATE;
                    startMatrix.set(matrix);
                    startDistance = (float) Math.hypot(x - center[0], y - center[1]);
                    startAngle = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
                    return true;
                }
                // Declining the down means this view gets no more events of the gesture, so a
                // sticker or the photo below takes it.
                if (!onBitmap(x, y)) {
                    return false;
                }
                // A sticker that is not in edit is reported to the listener and still starts
                // dragging on the same touch.
                if (!inEdit) {
                    operationListener.onEdit(this);
                }
                mode = DRAG;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE_ROTATE) {
                    // The centre stays where it was when the handle was caught.
                    matrix.set(startMatrix);
                    float[] center = center();
                    // Distance and angle to the centre are compared with their start values: 100
                    // px at 0 degrees growing to 150 px at 90 degrees gives scale 1.5 and a 90
                    // degree turn. Since each step starts from startMatrix, errors do not add up
                    // across moves.
                    float scale = (float) Math.hypot(x - center[0], y - center[1]) / startDistance;
                    float angle = (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
                    matrix.postScale(scale, scale, center[0], center[1]);
                    matrix.postRotate(angle - startAngle, center[0], center[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored on every event, so the first move of a drag is measured from the down point.
        lastX = x;
        lastY = y;
        return true;
    }
}
