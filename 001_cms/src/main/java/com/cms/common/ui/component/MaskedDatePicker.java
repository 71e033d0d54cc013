package com.cms.common.ui.component;

import java.beans.PropertyVetoException;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * A date entry drawn by a {@link MaskedDatePickerUI}: a masked text field (e.g. "__/__/__") and an
 * optional calendar button. The component holds the date and the field settings as bound
 * properties; the UI delegate shows them and writes typed dates back through
 * {@link #setDate(Date)}.
 */
public class MaskedDatePicker extends JComponent implements CmsId {

    public static final String UI_CLASS_ID = "MaskedDatePickerUI";

    private Date date;
    private String id;
    private boolean includeCalendarButton = true;
    /**
     * By default a field losing focus takes valid text and otherwise goes back to its last value.
     */
    private int focusLostBehavior = JFormattedTextField.COMMIT_OR_REVERT;
    private int horizontalAlignment = SwingConstants.LEADING;
    private Border fieldBorder;

    public MaskedDatePicker() {
        super();
        // Field initialisers have already run, so the delegate installed here reads the default
        // settings.
        updateUI();
    }

    @Override
    public String getUIClassID() {
        return UI_CLASS_ID;
    }

    /**
     * Uses the UI registered for {@link #getUIClassID()}, or {@link #createDefaultUI()} when none
     * is registered.
     */
    @Override
    public void updateUI() {
        // Without a UIManager entry there is no registered delegate, so the built-in one is used
        // instead.
        if (UIManager.get(getUIClassID()) != null) {
            setUI(UIManager.getUI(this));
        } else {
            setUI(createDefaultUI());
        }
    }

    /**
     * Subclasses override this together with getUIClassID to supply their own delegate.
     */
    protected MaskedDatePickerUI createDefaultUI() {
        return new MaskedDatePickerUI();
    }

    public Date getDate() {
        return date;
    }

    /**
     * Sets the date (null empties it); a vetoable change listener may refuse it.
     */
    public void setDate(Date date) throws PropertyVetoException {
        Date old = this.date;
        // A veto throws before the field changes, so the old date stays.
        fireVetoableChange("date", old, date);
        this.date = date;
        // The delegate listens for this to update the text field. No event is sent when the old
        // and new dates are equal.
        firePropertyChange("date", old, date);
    }

    public boolean isIncludeCalendarButton() {
        return includeCalendarButton;
    }

    public void setIncludeCalendarButton(boolean include) {
        boolean old = includeCalendarButton;
        includeCalendarButton = include;
        // The delegate shows or hides the calendar button on this event.
        firePropertyChange("includeCalendarButton", old, include);
    }

    public int getFocusLostBehavior() {
        return focusLostBehavior;
    }

    /**
     * @param behavior a JFormattedTextField focus-lost constant, e.g. PERSIST
     */
    public void setFocusLostBehavior(int behavior) {
        // Passed on to the text field unchanged. The delegate reads the value as an Integer.
        int old = focusLostBehavior;
        focusLostBehavior = behavior;
        firePropertyChange("focusLostBehavior", old, behavior);
    }

    public int getHorizontalAlignment() {
        return horizontalAlignment;
    }

    public void setHorizontalAlignment(int alignment) {
        int old = horizontalAlignment;
        horizontalAlignment = alignment;
        firePropertyChange("horizontalAlignment", old, alignment);
    }

    public Border getFieldBorder() {
        return fieldBorder;
    }

    /**
     * Sets the border of the text field.
     */
    public void setFieldBorder(Border border) {
        Border old = fieldBorder;
        fieldBorder = border;
        firePropertyChange("fieldBorder", old, border);
    }

    /**
     * Takes the text typed in the field as the date.
     */
    public void commitEdit() {
        // Does nothing when a delegate of another kind is installed.
        if (ui instanceof MaskedDatePickerUI) {
            ((MaskedDatePickerUI) ui).commitEdit();
        }
    }

    /**
     * Moves the focus into the text field.
     */
    public void requestFieldFocus() {
        // Does nothing when a delegate of another kind is installed.
        if (ui instanceof MaskedDatePickerUI) {
            ((MaskedDatePickerUI) ui).requestFieldFocus();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFocusOwner(String owner) {
        CmsFocusTraversalPolicy.setFocusOwner(this, owner);
    }
}
