package com.selnolin.ugcustomsketchpadlib.component.note.label;

import java.util.ArrayList;

/**
 * Declares saving labels, as a whole LabelModule or one at a time, deleting one label, and listing
 * all labels.
 */
public interface ILabelOutside {

    boolean saveAllLabel(LabelModule labelModule);

    <T> boolean saveLabelStr(T t);

    <T> boolean deleteLabelStr(T t);

    ArrayList<SingleLabelModule> getLabelList();

}
