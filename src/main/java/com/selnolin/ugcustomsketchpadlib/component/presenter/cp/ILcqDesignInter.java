package com.selnolin.ugcustomsketchpadlib.component.presenter.cp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.ILcqDesignView;
import com.selnolin.ugcustomsketchpadlib.component.IPagerView;
import com.selnolin.ugcustomsketchpadlib.component.enumeration.TypesOfPensEnum;
import com.selnolin.ugcustomsketchpadlib.component.repository.IBookPagerCallback;
import com.selnolin.ugcustomsketchpadlib.component.stack.StackDataModel;

import java.util.ArrayList;

/**
 * Contract between a sketchpad host and its drawing logic. Both setView overloads supply rendering
 * targets; onDestroy releases data, and getCacheStack exposes the cached stack entries.
 */
public interface ILcqDesignInter {

    //Context
    public Context getContext();
    //Canvas width
    public int getCanvasWidth();
    //Canvas height
    public int getCanvasHeight();
    //Instance implementation ILcqDesignView interface
    public void setView(@NonNull ILcqDesignView iCanvas , Canvas cacheBitmapMain, Paint cacheBinPaint, Paint paintEraser, Canvas cacheBitmapUpRightCache);
    //Instance implementation IPagerView interface
    public void setView(@NonNull IPagerView iPagerView);
    //Callback paging status
    public void setBookPagerView(IBookPagerCallback iBookPagerCallback);
    //Set the pen paint
    public void setPaintType(Paint paint);
    //Get a pen type
    public TypesOfPensEnum getTypesOfPensEnum();
    //Destruction of data
    public void onDestroy();
    //Getting cache stacks data
    public ArrayList<StackDataModel> getCacheStack();

}
