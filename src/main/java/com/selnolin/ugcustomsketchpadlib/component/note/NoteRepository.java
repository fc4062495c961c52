/*
 * Serves note storage from one shared object built on NoteBookControl. getInstance creates the
 * instance and calls init on it under the class lock. Most overrides forward straight to the
 * parent. deleteNoteBookByBookId, deleteNoteBookById, saveSingleDorneNo,
 * saveSingleDorneNoReturnPager and updateSingleDorneNo also set the inherited isEditFlag to true
 * when the parent call succeeds.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Keep;

import app.db.NoteBookControl;

import java.util.ArrayList;
import java.util.List;

@Keep
public class NoteRepository
        extends NoteBookControl {



    /**
     * Holds the shared instance that getInstance creates once and returns afterwards.
     */
    public static volatile  NoteRepository noteRepository;

    /**
     * The method is static synchronized, so concurrent first calls wait on the class lock, and
     * only one instance is created and initialized.
     */
    public synchronized static NoteRepository getInstance() {

        if(noteRepository == null) {
            noteRepository = new NoteRepository();
            // init runs before the instance is returned, so callers of getInstance receive it
            // already initialized.
            noteRepository.init();
        }

        return noteRepository;
    }

    @Override
    public boolean addNoteBook() {
        return super.addNoteBook();
    }

    @Override
    public boolean addNoteBookPager(int index, DorneNoChildBean bean) {
        return super.addNoteBookPager(index, bean);
    }

    @Override
    public boolean deleteListPager(ArrayList<DorneNoChildBean> list) {
        return super.deleteListPager(list);
    }

    /**
     * Here <Note> is a type variable, not a class, so any object type can be passed.
     */
    @Override
    public <Note> void deleteNoteBook(Note note) {
        super.deleteNoteBook(note);
    }

    @Override
    public <Note> boolean deleteNoteBookByBookId(Note note) {
        boolean deleteNoteBookByBookId = super.deleteNoteBookByBookId(note);
        // The flag is set only on success; a failed delete leaves isEditFlag as it was.
        if(deleteNoteBookByBookId) {
            isEditFlag = true;
        }
        return deleteNoteBookByBookId;
    }

    @Override
    public boolean deleteNoteBookById(int id) {
        boolean deleteNoteBookById = super.deleteNoteBookById(id);
        if(deleteNoteBookById) {
            isEditFlag = true;
        }
        return deleteNoteBookById;
    }

    @Override
    public <DorneNo> boolean deleteNoteSinglePager(DorneNo dorneNo) {
        return super.deleteNoteSinglePager(dorneNo);
    }

    @Override
    public Context getContextApplication() {
        return super.getContextApplication();
    }

    @Override
    public <PagerImage> Bitmap getPagerKeyBitmap(PagerImage pagerImage) {
        return super.getPagerKeyBitmap(pagerImage);
    }

    @Override
    public boolean isEditFlag() {
        return super.isEditFlag();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <Note> void saveNoteBook(Note note) {
        super.saveNoteBook(note);
    }

    @Override
    public boolean saveSingleDorneNo(DorneNoChildBean bean) {
        boolean saveSingleDorneNo = super.saveSingleDorneNo(bean);
        if(saveSingleDorneNo) {
            isEditFlag = true;
        }
        return saveSingleDorneNo;
    }

    @Override
    public DorneNoChildBean saveSingleDorneNoReturnPager(DorneNoChildBean bean) {
        DorneNoChildBean savedPager = super.saveSingleDorneNoReturnPager(bean);
        // A null result counts as a failed save, so the flag stays unchanged.
        if(savedPager != null) {
            isEditFlag = true;
        }
        return savedPager;
    }

    @Override
    public <Note> NoteBookModule selectNoteBook(Note note) {
        return super.selectNoteBook(note);
    }

    @Override
    public void selectNoteBookAll() {
        super.selectNoteBookAll();
    }

    @Override
    public void setEditFlag(boolean editFlag) {
        super.setEditFlag(editFlag);
    }

    @Override
    public boolean updateNoteBook(NoteBookModule module) {
        return super.updateNoteBook(module);
    }

    @Override
    public boolean updateSingleDorneNo(DorneNoChildBean bean) {
        boolean updateSingleDorneNo = super.updateSingleDorneNo(bean);
        if(updateSingleDorneNo) {
            isEditFlag = true;
        }
        return updateSingleDorneNo;
    }

    /**
     * Overload taking a List; a caller holding an ArrayList gets the more specific ArrayList
     * overload above instead.
     */
    @Override
    public boolean deleteListPager(List<DorneNoChildBean> list) {
        return super.deleteListPager(list);
    }

    @Override
    public void deleteNoteBookAll() {

    }

    public void onNoteDestroy(){

    }

}
