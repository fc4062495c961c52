/*
 * Hosts one LcqDesignView child and applies a stored Matrix to its canvas in onDraw. Only the
 * one-argument constructor creates that child, gives the frame the screen width with A4
 * proportions and turns on a software layer. The two attribute constructors only enable drawing.
 * setMatrix replaces the matrix and posts a redraw.
 */
package com.selnolin.ugcustomsketchpadlib.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class CanvasFrame extends LinearLayout {

    public final Context context;

    public Matrix matrix = new Matrix();

    public CanvasFrame(Context context) {
        super(context);
        this.context = context;
        initDesignView();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Height is width times 1.414, so a 1080 px wide screen gives 1527 px.
        int screenHeight = (int) (screenWidth * 1.414); // A4纸的长宽比为 297mm x 210mm
        this.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, screenHeight));
        setWillNotDraw(false);
        // Renders this view in software rather than through hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);


    }

    public LcqDesignView designView;

    public final void initDesignView() {
        designView = new LcqDesignView(context);
        addView(designView);
    }


    @Override
    public Matrix getMatrix() {
        return matrix;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix is concatenated after super.onDraw, so the background that call draws is not
        // transformed.
        canvas.concat(matrix);
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
        // new Handler() binds to the calling thread's Looper, so setMatrix must be called on a
        // thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                CanvasFrame.this.postInvalidate();
            }
        });

    }

    public CanvasFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setWillNotDraw(false); // 允许 ViewGroup 调用 onDraw()
    }

    public CanvasFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setWillNotDraw(false); // 允许 ViewGroup 调用 onDraw()
    }
}
