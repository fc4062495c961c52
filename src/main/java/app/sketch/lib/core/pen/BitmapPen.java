/*
 * Stamps a tinted copy of a drawable along each segment. buildTexture fills a bitmap with the
 * paint's RGB and masks it by the brush's alpha. setPaint rebuilds that texture, so it exists only
 * once a paint has been set. drawPoints walks the sampled points, and drawSegment stamps from
 * lastPoint to the given vertex with drawStamps. computePoints samples the curve every 5 units and
 * stores copies in both point lists.
 */
package app.sketch.lib.core.pen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

import app.resources.DrawableIds;
import app.graphics.Vertex;
import app.sketch.lib.core.pen.base.PenRenderer;

public final class BitmapPen extends PenRenderer {
    /**
     * Decoded once in the constructor. Its alpha gives the stamp its shape.
     */
    public Bitmap brushBitmap;
    public final Rect srcRect = new Rect();
    public final RectF dstRect = new RectF();
    /**
     * Null until setPaint runs buildTexture. drawStamps draws from it.
     */
    public Bitmap texture;

    public BitmapPen(Context context) {
        super(context);
        this.loadBrushBitmap();
    }

    public final void buildTexture(Bitmap brush) {
        Canvas texCanvas = new Canvas();
        this.texture = Bitmap.createBitmap(brush.getWidth(), brush.getHeight(), Bitmap.Config.ARGB_8888);
        // The paint's alpha is left out, so the fill is opaque. Transparency comes from the mask
        // and from the paint used when stamping.
        this.texture.eraseColor(Color.rgb(Color.red(paint.getColor()), Color.green(paint.getColor()), Color.blue(paint.getColor())));
        texCanvas.setBitmap(this.texture);
        // keep the paint color only where the brush bitmap is opaque
        Paint maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        texCanvas.drawBitmap(brush, 0.0F, 0.0F, maskPaint);
        // The whole texture is used as the stamp source.
        this.srcRect.set(0, 0, this.texture.getWidth(), this.texture.getHeight());
    }

    public final void loadBrushBitmap() {
        this.brushBitmap = BitmapFactory.decodeResource(this.context.getResources(), DrawableIds.ic_launcher);
    }

    @Override
    public void setPaint(@NotNull Paint paint) {
        super.setPaint(paint);
        // Rebuilt on every paint change so that the stamp takes the new colour.
        this.buildTexture(this.brushBitmap);
    }

    @Override
    public void drawPoints(Canvas canvas) {
        for (int i = 0; i < getDrawPoints().size(); i++) {
            Vertex point = (Vertex) getDrawPoints().get(i);
            drawPoint(canvas, point, paint);
            // lastPoint moves forward after each point, so the next segment starts where this one
            // ended.
            lastPoint = point;
        }

    }

    @Override
    public void drawSegment(Canvas canvas, Vertex lastTime, Paint paint) {
        paint.setAlpha(255);
        // The segment runs from lastPoint, the previously drawn point, to lastTime.
        drawStamps(canvas, lastPoint.posX, lastPoint.posY, lastPoint.posZ, lastPoint.alpha, lastTime.posX, lastTime.posY, lastTime.posZ, lastTime.alpha, paint);
    }

    @Override
    public void computePoints(double distance) {
        // One sample per 5 units of distance. For example, distance 5 gives step 1/(1+1) = 0.5, so
        // samples are taken at t = 0 and 0.5.
        double step = 1.0D / (double) ((int) distance / 5 + 1);

        for (double t = 0.0D; t < 1.0D; t += step) {
            Vertex point = comCount.calcPoint(t);
            // Each list entry is a separate vertex made by copyPoint.
            Vertex copy = copyPoint(point);
            getDrawPoints().add(copy);
            getSavedPoints().add(copy);
        }

    }

    public final void drawStamps(Canvas canvas, double dx, double dy, double dz, int da, double x, double y, double z, int a, Paint paint) {
        double length = Math.hypot(dx - x, dy - y);
        // Stamp spacing grows with stroke width: 1 under width 6, 3 over width 60, and 2
        // otherwise.
        double spacing = paint.getStrokeWidth() < 6.0F ? 1 : paint.getStrokeWidth() > 60.0F ? 3 : 2;
        // For example, length 10 with spacing 2 gives (int)(10/2)+1 = 6 stamps, each 10/6 apart.
        // The last stamp sits at 5/6 of the way and stops one step short of (x, y).
        int stepCount = (int) (length / spacing) + 1;
        double steps = (double) stepCount;
        double stepX = (x - dx) / steps;
        double stepY = (y - dy) / steps;
        double stepZ = (z - dz) / steps;
        int stepAlpha = (a - da) / stepCount;
        paint.setAlpha(255);

        for (int i = 0; i < stepCount; i++) {
            // Stamp size has a floor of 1.5. The clamp stays in dz, so later steps grow from the
            // clamped value.
            if (dz < 1.5) {
                dz = 1.5;
            }
            // dz is the full side of the stamp, and the stamp is centred on the current position.
            double half = dz / 2.0;
            this.dstRect.set((float) (dx - half), (float) (dy - half), (float) (dx + half), (float) (dy + half));
            canvas.drawBitmap(this.texture, this.srcRect, this.dstRect, paint);
            dx += stepX;
            dy += stepY;
            dz += stepZ;
        }

    }

    /**
     * Copies position and z into a new vertex whose alpha ends up at 255.
     */
    public final Vertex copyPoint(Vertex point) {
        Vertex tmp = new Vertex();
        tmp.posX = point.posX;
        tmp.posY = point.posY;
        tmp.posZ = point.posZ;
        tmp.alpha = (int) (point.posZ * (float) 255 / (float) maxPressure / 2.0F);
        tmp.alpha = 255;
        return tmp;
    }
}
