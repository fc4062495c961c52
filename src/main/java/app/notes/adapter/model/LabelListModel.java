/*
 * Holds two lists of SingleLabelModule, all labels and the selected ones, with plain accessors;
 * the lists are stored by reference, not copied.
 */
package app.notes.adapter.model;

import com.selnolin.ugcustomsketchpadlib.component.note.label.SingleLabelModule;

import java.util.ArrayList;

/**
 * wrapper the label lists
 */
public class LabelListModel {
    public ArrayList<SingleLabelModule> labels;
    /**
     * Kept apart from labels; nothing here checks that its entries also appear in labels.
     */
    public ArrayList<SingleLabelModule> selectedLabels;

    public ArrayList<SingleLabelModule> getLabels() {
        return labels;
    }

    public ArrayList<SingleLabelModule> getSelectedLabels() {
        return selectedLabels;
    }

    public void setLabels(ArrayList<SingleLabelModule> labels) {
        this.labels = labels;
    }

    public void setSelectedLabels(ArrayList<SingleLabelModule> selectedLabels) {
        this.selectedLabels = selectedLabels;
    }
}
