/*
 * Keeps the undo and redo history of drawing steps. addStep appends to stackDataModelListAll and,
 * once the list grows past maxPenNumber, asks the registered ICanvasStackData to drop the oldest
 * step's disk cache before removing that step. onUndo moves the newest step onto redoStepData, and
 * onRedo re-adds the newest redo entry through addStep. addStep, onUndo, onRedo and deleteRedoData
 * report both list sizes through callbackStack. Clearing methods delete each step's key from
 * DiskDataCache when a Context was given.
 */
package com.selnolin.ugcustomsketchpadlib.component.stack;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.selnolin.ugcustomsketchpadlib.component.cache.DiskDataCache;
import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.stack.model.BackStackModel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * The <code>ViewPenStacks final class</code>
 * 堆栈的功能实现
 */
public final class ViewPenStacks extends Stacks {
    /**
     * Applied steps, oldest at index 0 and newest at the end; its size is the first value passed
     * to stackInPenSize.
     */
    public final ArrayList<StackDataModel> stackDataModelListAll = new ArrayList<>();
    /**
     * Steps taken off by onUndo, newest last; getRedoStepData and onRedo read the last entry.
     */
    public final ArrayList<StackDataModel> redoStepData = new ArrayList<>();
    public final ArrayList<BackStackModel> backStackModelArrayList = new ArrayList<>();
    public final ArrayList<BackStackModel> redoStepArrayList = new ArrayList<>();
    /**
     * Receives the oldest step when onUndo finds the history at or above maxPenNumber.
     */
    public final ArrayList<StackDataModel> cacheStackData = new ArrayList<>();
    public Context context;
    public int maxPenNumber = 150;
    public boolean isStackFlag = false;
    public ICanvasStackData iCanvasStackData;

    public ViewPenStacks() {
    }

    public ViewPenStacks(@NonNull final Context context) {
        // removeKeyList deletes disk keys only when a context is set, so an instance built with
        // the no-argument constructor leaves disk entries alone.
        this.context = context.getApplicationContext();
    }

    public boolean isStackFlagCheck() {
        return !isStackFlag;
    }

    public void setStackFlag(boolean isTrue) {
        isStackFlag = isTrue;
    }

    /**
     * Get Stack Data Model List All... <br/>
     *
     * @return ArrayList
     */
    public ArrayList<StackDataModel> getStackDataModelListAll() {
        return stackDataModelListAll;
    }

    /**
     * @param stack 堆栈的步骤;<br/>
     */
    @Override
    public void addStep(final StackDataModel stack) {
        //step 1.添加进去...
        stackDataModelListAll.add(stack);
        //step 2.开始删除..
        final int penNumberSize = stackDataModelListAll.size();
        // Only one step is dropped per call. With maxPenNumber 150, the 151st add removes index 0
        // and leaves 150.
        if (penNumberSize > maxPenNumber) {
            final StackDataModel errorData = stackDataModelListAll.get(0);
            if (iCanvasStackData != null) {
                iCanvasStackData.removeDiskCacheStack(errorData);
            } else {
                // The new step has already been appended when this throws, so the list stays one
                // over the limit.
                throw new NullPointerException("iCanvasStackData is null!");
            }
            stackDataModelListAll.remove(0);
        }
        Logger.getInstance().i("stack addStep");
        callbackStack();
    }

    /**
     * @param size 要删除的步骤索引；
     */
    @Override
    public void removeStep(int size) {
        // Removes by index, not by object; an index outside the list throws
        // IndexOutOfBoundsException.
        stackDataModelListAll.remove(size);
    }

    /**
     * remove Undo is DataModel List;<br/>
     * Reset Stack Pen;<br/>
     */
    public void clearUndoStepData() {
        // Each redo step's disk key is deleted before the entries are dropped; sizes are not
        // reported here.
        if (redoStepData.size() > 0) {
            removeKeyList(redoStepData);
            redoStepData.clear();
        }
    }

    /**
     * delete Remove Step Data;<br/>
     */
    public void deleteRedoData() {
        //delete Redo Data...
        if (redoStepData.size() > 0) {
            redoStepData.remove(redoStepData.size() - 1);
            callbackStack();
        }
    }

    /**
     * get Redo Step Data;<br/>
     *
     * @return StackDataModel
     */
    @Nullable
    public StackDataModel getRedoStepData() {
        // Returns null on an empty redo list instead of throwing; the returned entry stays in the
        // list.
        if (redoStepData.size() < 1) {
            return null;
        }
        return redoStepData.get(redoStepData.size() - 1);
    }

    /**
     * 设置堆栈回调;<br/>
     *
     * @param icanvasStackData icanvasStackData
     */
    public void setCanvasStackImpl(final ICanvasStackData icanvasStackData) {
        this.iCanvasStackData = icanvasStackData;
    }

    /**
     * callbackStack ...
     */
    private void callbackStack() {
        if (iCanvasStackData != null) {
            int penOverNumber = 0;
            int penUndoNumber = 0;
            if (stackDataModelListAll != null) {
                penOverNumber = stackDataModelListAll.size();
            }
            if (redoStepData != null) {
                penUndoNumber = redoStepData.size();
            }
            // History size first, redo size second: three strokes with one undone give (2, 1).
            iCanvasStackData.stackInPenSize(penOverNumber, penUndoNumber);
        }
    }

    public void onDestroy() {
        clearStackDataModelListAll();
        clearUndoStepData();
        this.isStackFlag = false;
    }

    /**
     * clear Stack DataModel List not have cache...
     */
    private void clearStackDataModelListAll() {
        if (stackDataModelListAll.size() > 0) {
            // Needs iCanvasStackData to be set whenever the history is not empty, otherwise this
            // call throws NullPointerException.
            iCanvasStackData.clearAllPenNumberDiskCache();
            removeKeyList(stackDataModelListAll);
            stackDataModelListAll.clear();
        }
    }

    /**
     * remove Key List;<br/>
     *
     * @param stackDataModelList stackDataModelList
     */
    private void removeKeyList(@NonNull final ArrayList<StackDataModel> stackDataModelList) {
        if (context != null) {
            for (final StackDataModel item : stackDataModelList) {
                // Steps with a null or empty key are skipped.
                if (item != null && !TextUtils.isEmpty(item.getStackKey())) {
                    removeDiskKey(item.getStackKey());
                }
            }
        }
    }

    /**
     * removeDisk Key;<br/>
     * 移除Path Data;<br/>
     *
     * @param key key
     */
    private void removeDiskKey(final String key) {
        DiskDataCache.getPagerInstance(context).remove(key);
    }

    /**
     * Moves the oldest step into cacheStackData and removes it from the stack;<br/>
     */
    private void runCacheStackData() {
        // The oldest step goes to cacheStackData and is not put on the redo list.
        final StackDataModel backData = stackDataModelListAll.get(0);
        cacheStackData.add(backData);
        removeStep(0);
        Logger.getInstance().e("error size is > maxPenNumber !!");
    }

    /**
     * Of the five callback methods, this class calls only stackInPenSize, removeDiskCacheStack and
     * clearAllPenNumberDiskCache.
     */
    public interface ICanvasStackData {
        /**
         * topStackTop;<br/>
         *
         * @param stackDataModel stackDataModel
         */
        void canvasCache(final StackDataModel stackDataModel);

        /**
         * stack undo,redo size
         *
         * @param penSize    penSize
         * @param penRedoNum penRedoNum
         */
        void stackInPenSize(final int penSize, final int penRedoNum);

        /**
         * removeDiskCache;<br/>
         *
         * @param stackDataModel stackDataModel
         */
        void removeDiskCacheStack(final StackDataModel stackDataModel);

        /**
         * topOfCanvasRedraw;<br/>
         *
         * @param stackDataModelList stackDataModelList
         */
        void topOfCanvasRedraw(@NonNull List<StackDataModel> stackDataModelList);

        /**
         * clearAllPenNumberDiskCache;<br/>
         */
        void clearAllPenNumberDiskCache();
    }

    @Override
    public void setStackPenNumber(final int penNumber) {
        // Takes effect on the next addStep or onUndo; steps already above a lowered limit are not
        // removed here.
        this.maxPenNumber = penNumber;
    }

    @Override
    public boolean onUndo() {
        // Index of the newest step; -1 when the history is empty.
        final int size = stackDataModelListAll.size() - 1;
        // With maxPenNumber 150, a history of 150 gives index 149 and the undo runs; a history of
        // 151 or more trims the oldest step instead.
        if (size < maxPenNumber) {
            if (size >= 0) {
                isStackFlag = true;
                //1.get back data
                final StackDataModel backData = stackDataModelListAll.get(size);
                //2.add(后账) back stack
                redoStepData.add(backData);
                //3.remove...
                removeStep(size);
                // step4 cached Redraw ;
                callbackStack();
                return true;
            }
        } else {
            runCacheStackData();
        }
        // Reached when the history is empty or over the limit; the base class then returns false.
        callbackStack();
        return super.onUndo();
    }

    @Override
    public boolean onRedo() {
        //redo check data
        final int size = redoStepData.size() - 1;
        if (size >= 0) {
            StackDataModel redoData;
            isStackFlag = true;
            redoData = redoStepData.get(size);
            // Goes through addStep, so the step is appended to the history, may trigger the
            // overflow trim and reports the sizes.
            addStep(redoData);
            return true;
        }
        callbackStack();
        return super.onRedo();
    }
}
