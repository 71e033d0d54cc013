package com.cms.common.ser.obj;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * An input field offered as a list of choices; the selected index is -1 when none is chosen.
 */
public class ComboBox extends Control {
    private List<ComboChoice> choices = new ArrayList<ComboChoice>();
    /**
     * -1 means no choice selected.
     */
    private int selectedIndex = -1;

    public JComponent buildWithVisitingBuilder(VisitingBuilder builder) {
        return builder.build(this);
    }

    /**
     * Takes the position, size, id and type of the text box this combo box replaces.
     */
    public void setAll(TextBox textBox) {
        // getControlID never returns null, so the box gets a fixed id even when the text box had
        // none; it does not follow later changes of row or col.
        setControlID(textBox.getControlID());
        setRow(textBox.getRow());
        setCol(textBox.getCol());
        setWidth(textBox.getWidth());
        setHeight(textBox.getHeight());
        setFieldType(textBox.getFieldType());
        setForceMonospace(textBox.getForceMonospace());
    }

    public void addChoice(ComboChoice choice) {
        choices.add(choice);
    }

    public List<ComboChoice> getChoices() {
        return choices;
    }

    public void setChoices(List<ComboChoice> choices) {
        this.choices = choices;
    }

    /** Selects the given choice, which must be one of this box's choices. */
    public void setSelected(ComboChoice choice) {
        // ComboChoice does not override equals, so only the same instance matches; any other gives
        // -1.
        selectedIndex = choices.indexOf(choice);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Not checked against the number of choices.
        this.selectedIndex = selectedIndex;
    }
}
