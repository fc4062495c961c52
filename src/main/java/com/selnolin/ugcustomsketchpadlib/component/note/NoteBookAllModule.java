/*
 * Stored container (table "NoteBookAllModule") that holds a list of NoteBookModule notebooks as a
 * one-to-many relation. The getter and setter pass the list reference through unchanged.
 */
package com.selnolin.ugcustomsketchpadlib.component.note;

import com.litesuits.orm.db.annotation.Mapping;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.Relation;
import com.selnolin.ugcustomsketchpadlib.component.bean.model.BaseModel;

import java.util.ArrayList;

@Table("NoteBookAllModule")
public class NoteBookAllModule extends BaseModel {

    @Mapping(Relation.OneToMany)
    public ArrayList<NoteBookModule> noteBookAllModules;

    public ArrayList<NoteBookModule> getNoteBookAllModules() {
        return noteBookAllModules;
    }

    public void setNoteBookAllModules(ArrayList<NoteBookModule> noteBookAllModules) {
        this.noteBookAllModules = noteBookAllModules;
    }
}
