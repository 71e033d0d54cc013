package com.cms.common.ui.component;

import com.cms.common.data.CodeValue;

import java.awt.event.ItemEvent;

/**
 * A combo box in a parent/child pair: when the parent's selection changes, each dependant box
 * lists the children of the chosen entry.
 */
public class ChainedComboBox extends CmsComboBox {

    public ChainedComboBox(ChainedComboBoxModel model) {
        super(model);
    }

    /**
     * Makes the given box list the children of this box's selected entry, now and whenever the
     * selection changes.
     */
    public void addDependantComboBox(final ChainedComboBox dependant) {
        // Fills the dependant at once, so it matches the current selection before any change
        // happens.
        updateDependant(dependant);
        addItemListener(e -> {
            // Deselection events are skipped so that each change refreshes the dependant once. An
            // emptied parent still reaches the dependant and empties it.
            if (e.getStateChange() == ItemEvent.SELECTED || getSelectedItem() == null) {
                updateDependant(dependant);
            }
        });
    }

    /**
     * A code given while the list is still empty (not loaded yet) is held by the model, so the
     * list that holds it selects it when it arrives; JComboBox alone drops it.
     */
    @Override
    public void setSelectedItem(Object item) {
        // Only a code string on a still empty list goes to the model directly. Everything else
        // uses the usual code lookup.
        if (item instanceof String && getItemCount() == 0) {
            getModel().setSelectedItem(item);
        } else {
            super.setSelectedItem(item);
        }
    }

    private void updateDependant(ChainedComboBox dependant) {
        Object selected = getSelectedItem();
        // A dependant with any other model type is left unchanged.
        if (dependant.getModel() instanceof ChainedComboBoxModel) {
            ((ChainedComboBoxModel) dependant.getModel())
                .setParentEntry(selected instanceof CodeValue ? (CodeValue) selected : null);
        }
    }
}
