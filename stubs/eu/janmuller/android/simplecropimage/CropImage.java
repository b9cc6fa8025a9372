// Stand-in for the simple crop image library's CropImage screen (not served by the package
// registries here). It reads the extras its callers send: "image-path", and "aspectX" and "aspectY"
// (0 and 0 crop freely). The crop box starts as the largest centred box of that aspect; a drag
// inside moves it and a drag from its lower right corner resizes it. Crop writes the cropped image
// as a PNG into the app's cache and returns that file as "image-path".
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {
    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image-path"));
        cropView = new CropView(this, bitmap,
                getIntent().getIntExtra("aspectX", 0), getIntent().getIntExtra("aspectY", 0));

        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCrop();
            }
        });
        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(crop, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private void saveCrop() {
        Rect box = new Rect();
        cropView.box.round(box);
        Bitmap cropped = Bitmap.createBitmap(bitmap, box.left, box.top, box.width(), box.height());
        File file = new File(getCacheDir(), "cropped.png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", file.getPath()));
        finish();
    }

    /** Shows the image fitted into the view with the crop box, kept in image coordinates, over it. */
    static class CropView extends View {
        private final Bitmap bitmap;
        private final int aspectX, aspectY;
        private final float minSide;
        final RectF box = new RectF();
        private final Matrix toView = new Matrix();
        private final Paint boxPaint = new Paint();
        private float lastX, lastY;
        private boolean resizing;

        CropView(Context context, Bitmap bitmap, int aspectX, int aspectY) {
            super(context);
            this.bitmap = bitmap;
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            float width = bitmap.getWidth(), height = bitmap.getHeight();
            minSide = Math.min(width, height) / 10;
            float boxWidth = width, boxHeight = height;
            if (aspectX > 0 && aspectY > 0) {
                float unit = Math.min(width / aspectX, height / aspectY);
                boxWidth = aspectX * unit;
                boxHeight = aspectY * unit;
            }
            box.set((width - boxWidth) / 2, (height - boxHeight) / 2, (width + boxWidth) / 2, (height + boxHeight) / 2);
            boxPaint.setStyle(Paint.Style.STROKE);
            boxPaint.setStrokeWidth(4);
            boxPaint.setColor(Color.YELLOW);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            toView.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), new RectF(0, 0, w, h),
                    Matrix.ScaleToFit.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, toView, null);
            RectF shown = new RectF();
            toView.mapRect(shown, box);
            canvas.drawRect(shown, boxPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Matrix toImage = new Matrix();
            toView.invert(toImage);
            float[] point = {event.getX(), event.getY()};
            toImage.mapPoints(point);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                resizing = Math.hypot(point[0] - box.right, point[1] - box.bottom) < toImage.mapRadius(48);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = point[0] - lastX, dy = point[1] - lastY;
                if (resizing) {
                    // with a fixed aspect the larger move sets the width and the height follows it
                    float ratio = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0;
                    float grow = ratio > 0 && Math.abs(dy * ratio) > Math.abs(dx) ? dy * ratio : dx;
                    float width = Math.max(minSide, Math.min(box.width() + grow, bitmap.getWidth() - box.left));
                    float height = ratio > 0 ? width / ratio
                            : Math.max(minSide, Math.min(box.height() + dy, bitmap.getHeight() - box.top));
                    if (box.top + height > bitmap.getHeight()) {
                        height = bitmap.getHeight() - box.top;
                        width = height * ratio;
                    }
                    box.right = box.left + width;
                    box.bottom = box.top + height;
                } else {
                    box.offset(Math.max(-box.left, Math.min(dx, bitmap.getWidth() - box.right)),
                            Math.max(-box.top, Math.min(dy, bitmap.getHeight() - box.bottom)));
                }
                invalidate();
            }
            lastX = point[0];
            lastY = point[1];
            return true;
        }
    }
}
