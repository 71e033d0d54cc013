package com.cms.common.ui.component;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.Preferenceable;
import com.cms.common.ui.preferences.UIPreferences;

import java.awt.Component;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * The client's combo box. Over {@link CodeValue} entries it shows the value, the code, or both
 * (see {@link #setView(int)}); the chosen view can be kept in the user's preferences.
 */
public class CmsComboBox extends JComboBox<Object> implements Preferenceable {

    /** View that shows only the value (description). */
    public static final int VALUE = 1;

    /**
     * Replaced by getDefaultView() in init() during construction.
     */
    private int view = VALUE;
    private final ComboBoxPreferences preferences;

    public CmsComboBox() {
        super();
        preferences = init();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CmsComboBox(ComboBoxModel model) {
        super(model);
        preferences = init();
    }

    public CmsComboBox(Object[] items) {
        super(items);
        preferences = init();
    }

    private ComboBoxPreferences init() {
        // Runs inside this class's constructor, so an overriding getDefaultView() sees its
        // subclass's fields not yet initialised.
        view = getDefaultView();
        // The renderer is given the display text instead of the entry, so the list shows the
        // current view.
        setRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
                return super.getListCellRendererComponent(list, getDisplayText(value), index,
                    isSelected, cellHasFocus);
            }
        });
        return new ComboBoxPreferences(this);
    }

    public UIPreferences getUIPreferences() {
        return preferences;
    }

    /**
     * @param view CodeValue.CODE, CodeValue.CODE_VALUE or VALUE
     */
    public void setView(int view) {
        this.view = view;
        repaint();
    }

    public int getView() {
        return view;
    }

    /**
     * The view the combo box starts in; subclasses override it to start in another view.
     */
    public int getDefaultView() {
        return VALUE;
    }

    /**
     * The text shown for an entry in the current view.
     */
    public String getDisplayText(Object value) {
        if (value instanceof CodeValue) {
            CodeValue cv = (CodeValue) value;
            // A null code or value counts as empty text.
            String code = cv.getCode() == null ? "" : cv.getCode();
            String text = cv.getValue() == null ? "" : cv.getValue();
            if (view == CodeValue.CODE) {
                return code;
            } else if (view == CodeValue.CODE_VALUE) {
                // Both parts empty (as in EMPTY_CODE_VALUE) shows a blank instead of " - ". Code
                // "A" with value "Alpha" shows "A - Alpha".
                return code.length() == 0 && text.length() == 0 ? "" : code + " - " + text;
            }
            return text;
        }
        // Entries that are not CodeValues show their toString. Null shows blank.
        return value == null ? "" : value.toString();
    }

    /**
     * With true, typing a key selects the next entry whose shown text (in the current view)
     * starts with it; with false the standard Swing key selection (on toString) applies.
     */
    public void forceStandardSelection(boolean force) {
        if (force) {
            setKeySelectionManager(new KeySelectionManager() {
                public int selectionForKey(char key, ComboBoxModel<?> model) {
                    String prefix = String.valueOf(key).toLowerCase();
                    // The search starts after the current selection and wraps round, so pressing
                    // one key again cycles through its matches. With nothing selected (-1), it
                    // starts at 0.
                    int start = getSelectedIndex() + 1;
                    for (int i = 0; i < model.getSize(); i++) {
                        // Size 5 with 3 selected checks 4, 0, 1, 2 and then 3.
                        int index = (start + i) % model.getSize();
                        if (getDisplayText(model.getElementAt(index)).toLowerCase().startsWith(prefix)) {
                            return index;
                        }
                    }
                    // No match, or an empty list: -1 leaves the selection as it is.
                    return -1;
                }
            });
        } else {
            setKeySelectionManager(createDefaultKeySelectionManager());
        }
    }

    /**
     * Empties the selection.
     */
    public void clearSelection() {
        // Null skips the code lookup. A model that disallows nulls picks its first entry again at
        // its next rebuild.
        setSelectedItem(null);
    }

    /**
     * Selects the given item; callers pass a code string to select the {@link CodeValue} entry
     * with that code (JComboBox alone ignores an item that is not itself an entry).
     */
    @Override
    public void setSelectedItem(Object item) {
        // An unknown code passes on as a plain string. A non-editable JComboBox then ignores it.
        if (item instanceof String && getModel() instanceof CmsComboBoxModel) {
            Object match = ((CmsComboBoxModel) getModel()).findByCode(item);
            if (match != null) {
                item = match;
            }
        }
        super.setSelectedItem(item);
    }

    public void setFocusOwner(String owner) {
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }
}
