/*
 * Pen type whose three drawing hooks are left empty, so this class itself adds no Bezier samples
 * and draws nothing in them. Any behaviour comes through the methods it inherits from
 * BasePenExtend.
 */
package com.selnolin.ugcustomsketchpadlib.component.pen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.selnolin.ugcustomsketchpadlib.component.model.ControllerPoint;
import com.selnolin.ugcustomsketchpadlib.component.pen.base.BasePenExtend;

public final class PencilPen extends BasePenExtend {
    public PencilPen(Context context) {
        super(context);
    }

    @Override
    public void doNextToDo(Canvas mCanvas, ControllerPoint curPoint, Paint curPaint) {

    }

    @Override
    public void drawNextToDo(Canvas mCanvas) {

    }

    @Override
    public void moveNextToDo(double plen) {

    }

}
