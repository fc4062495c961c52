/*
 * Shows an attached popup with a grid of twelve pen colours and reports taps to a single listener.
 * On creation it looks up its views, fills colorValues and penColorModel once, then puts
 * PenColorAdapter into a six-column grid and highlights selectedColorIndex. The adapter calls
 * onColorChosen for a normal tap, which moves the highlight and forwards the index, and
 * onColorPicked for a long press, which only forwards it. Callers and listeners work with indexes
 * into colorValues, not with colour values.
 */
package com.xp.altenix.view.component.pager.color;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.xp.altenix.R;

import app.logging.Logger;
import app.note.pager2.GridSpacingItemDecoration;
import app.note.pager2.PenColorAdapter;
import app.notes.adapter.model.IntArrayModel;

/**
 * 画笔颜色选择弹窗
 */
public class PenColorAttachPopup extends AttachPopupView implements PenColorAdapter.PenColorListener {

    public RecyclerView penColorRecycler;
    public IntArrayModel penColorModel;
    public RelativeLayout penColorBackground;
    public int[] colorValues;
    public PenColorAdapter penColorAdapter;
    /**
     * Index into colorValues, starting at the first colour. A value set before onCreate is kept
     * here and applied by initAdapter.
     */
    public int selectedColorIndex = 0;

    /**
     * Only one listener is held; while it is null, both callbacks just log.
     */
    public ColorPickListener colorsPickListener;

    public PenColorAttachPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        // The ids looked up in onCreate must exist in this layout, or findViewById returns null.
        return R.layout.popup_pen_color;
    }

    // 弹窗创建时初始化视图
    @Override
    public void onCreate() {
        super.onCreate();
        penColorRecycler = findViewById(R.id.recycle_pen_color);
        penColorBackground = findViewById(R.id.relative_pen_color_bg);
        // Colours are loaded before the adapter is built so that setColorData receives a filled
        // model.
        initColors();
        initAdapter();
        penColorBackground.setBackgroundResource(R.mipmap.pen_color_rect_bg);
    }

    /**
     * Runs once per popup, because a set penColorModel makes later calls return at once. Without a
     * context it falls back to twelve hard-coded hex strings. Otherwise it parses the
     * pen_color_array resource, which must hold at least twelve valid colour strings: the loop
     * reads indexes 0 to 11, and Color.parseColor throws on a bad string.
     */
    public final void initColors() {
        if (penColorModel != null) {
            return;
        }
        penColorModel = new IntArrayModel();
        colorValues = new int[12];
        Context context = getContext();
        if (context == null) {
            colorValues[0] = Color.parseColor("#000000");
            colorValues[1] = Color.parseColor("#828282");
            colorValues[2] = Color.parseColor("#E3E3E3");
            colorValues[3] = Color.parseColor("#DF0808");
            colorValues[4] = Color.parseColor("#DF6308");
            colorValues[5] = Color.parseColor("#DFD208");
            colorValues[6] = Color.parseColor("#96DF08");
            colorValues[7] = Color.parseColor("#1CDF08");
            colorValues[8] = Color.parseColor("#0310BE");
            colorValues[9] = Color.parseColor("#0375BE");
            colorValues[10] = Color.parseColor("#8303BE");
            colorValues[11] = Color.parseColor("#BE03A1");
        } else {
            String[] arrayPentColor = getContext().getResources()
                    .getStringArray(R.array.pen_color_array);

            for (int i = 0; i < colorValues.length; i++) {
                colorValues[i] = Color.parseColor(arrayPentColor[i]);
            }
        }
        penColorModel.setValues(colorValues);
    }

    /**
     * The adapter is created once, but its data and listener are set again on each call. With no
     * recycler it logs and stops before any layout is set, so the grid stays empty. The last step
     * pushes selectedColorIndex so that a choice made before onCreate shows as highlighted.
     */
    public final void initAdapter() {
        if (penColorAdapter == null) {
            penColorAdapter = new PenColorAdapter(getContext());
        }
        penColorAdapter.setColorData(penColorModel);
        penColorAdapter.setColorListener(this);
        RecyclerView.ItemDecoration itemDecoration = new GridSpacingItemDecoration(7, false, 6, true);
        if (penColorRecycler == null) {
            Logger.getInstance().info("error!");
            return;
        }
        penColorRecycler.addItemDecoration(itemDecoration);
        // Six columns put the twelve colours in two rows.
        RecyclerView.LayoutManager manager = new PagerPenColorGridLayoutManager(getContext(), 6);
        penColorRecycler.setLayoutManager(manager);
        penColorRecycler.setAdapter(penColorAdapter);
        penColorAdapter.setSelectedColor(selectedColorIndex);
    }

    /**
     * Marks the stored colour as the chosen one when the popup opens.
     */
    public void setSelectedColorIndex(int colorIndex) {
        // Stored even when no adapter exists yet, because initAdapter applies it later.
        selectedColorIndex = colorIndex;
        if (penColorAdapter != null) {
            penColorAdapter.setSelectedColor(colorIndex);
        }
    }

    /**
     * Normal tap from the adapter. It records the index, moves the highlight and passes the same
     * index to onColorSelected. If colorValues is still unset, it first allocates the array and
     * calls initColors.
     */
    @Override
    public void onColorChosen(int colorIndex) {
        if (colorValues == null) {
            colorValues = new int[12];
            Logger.getInstance().info("error!");
            initColors();
        }
        selectedColorIndex = colorIndex;
        Logger.getInstance().info("checkPenColorIndex colorIndex : " + colorIndex);
        if (penColorAdapter != null) {
            penColorAdapter.setSelectedColor(colorIndex);
        } else {
            Logger.getInstance().info("error!colorIndex : " + colorIndex);
        }
        if (colorsPickListener != null) {
            colorsPickListener.onColorSelected(colorIndex);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Long press from the adapter. It only forwards the index to onColorLongPressed;
     * selectedColorIndex and the highlight stay unchanged.
     */
    @Override
    public void onColorPicked(int colorIndex) {
        if (colorsPickListener != null) {
            colorsPickListener.onColorLongPressed(colorIndex);
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * 外部设置监听
     *
     * @param colorsPickListener 监听实例
     */
    public void setIPenColorPopupListener(ColorPickListener colorsPickListener) {
        // Replaces any earlier listener; passing null makes both callbacks log instead of
        // notifying.
        this.colorsPickListener = colorsPickListener;
    }

    /**
     * Both methods receive a position in the twelve-entry colour array, not an ARGB value.
     */
    public interface ColorPickListener {
        /**
         * 面板选择的颜色
         *
         * @param color 序号
         */
        void onColorSelected(int color);

        /**
         * @param color 序号
         */
        void onColorLongPressed(int color);
    }

}
