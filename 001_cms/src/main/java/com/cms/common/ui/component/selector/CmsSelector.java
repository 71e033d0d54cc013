package com.cms.common.ui.component.selector;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsTable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A code entry field with a prompt button: the user types a code or presses the button (or F4) to
 * choose one from the selector's {@link CmsSelectorModel}. The prompt action goes to the prompt
 * listeners; a selector that is its own prompt listener opens a dialog with the list as a table.
 * When the entered code changes, the matching code/value becomes the model's selection and the
 * selection listeners are told (with null when nothing matches).
 */
public class CmsSelector extends JPanel implements ActionListener {

    /** The field the code is typed in. */
    protected SelectorTextField textField = new SelectorTextField();

    /** The table of choices shown by the selection dialog. */
    protected CmsTable table;

    private final String prompt;
    private final int displayMode;
    private final JButton promptButton = new JButton("...");
    private final JLabel valueLabel = new JLabel();
    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // A list that arrives after the code was set still selects the matching entry; the
            // listeners were told about the code already, so they are not told again.
            String text = getText().trim();
            // This runs only while nothing is selected and a code is entered, so a reload does not
            // re-match a code that already has a selection.
            if (model.getSelectedCodeValue() == null && text.length() > 0) {
                CodeValue selection = model.findCodeValue(text);
                if (selection != null) {
                    // Storing it here means the next commit for the same code sees no change and
                    // does not tell the listeners again.
                    committedSelection = selection;
                    model.setSelectedCodeValue(selection);
                }
                // This also runs when nothing matches, so the code turns red once a non-empty list
                // arrives without it.
                showSelection(selection);
            }
        }
    };

    private CmsSelectorModel model;
    private boolean upperCase;
    private boolean allowAnyValue;
    /**
     * What the listeners were last told; commit compares against these, so Enter followed by focus
     * loss notifies once.
     */
    private String committedText = "";
    private CodeValue committedSelection;

    public CmsSelector(String prompt) {
        this(prompt, CodeValue.CODE);
    }

    public CmsSelector(String prompt, int displayMode) {
        // Every selector built this way gets its own, empty model.
        this(prompt, new CmsSelectorModel(prompt), displayMode);
    }

    /**
     * @param prompt the prompt's text, shown as the button's tooltip and the dialog's title
     * @param model the choices
     * @param displayMode {@link CodeValue#CODE} shows the code only, {@link CodeValue#CODE_VALUE}
     *            also shows the chosen entry's value beside the field
     */
    public CmsSelector(String prompt, CmsSelectorModel model, int displayMode) {
        this.prompt = prompt;
        this.displayMode = displayMode;
        setName(prompt);

        // The table must exist before setModel, which also points the table at the model.
        table = new CmsTable(model);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setModel(model);

        textField.setColumns(10);
        ((AbstractDocument) textField.getDocument()).setDocumentFilter(new CaseFilter());
        // Both Enter and focus loss commit; the unchanged check in commit stops the second one
        // from notifying again.
        textField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                commit(false);
            }
        });
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit(false);
            }
        });
        // F4 clicks the button, so the prompt listeners run just as for a mouse click.
        textField.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "prompt");
        textField.getActionMap().put("prompt", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                promptButton.doClick();
            }
        });

        promptButton.setToolTipText(prompt);
        promptButton.setMargin(new Insets(0, 4, 0, 4));
        // Tab goes from the field past the button, and a click on it leaves the focus in the
        // field.
        promptButton.setFocusable(false);

        setLayout(new BorderLayout(2, 0));
        setOpaque(false);
        add(textField, BorderLayout.CENTER);
        JPanel east = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        east.setOpaque(false);
        east.add(promptButton);
        // The value label is kept up to date in every mode but is only shown in CODE_VALUE mode.
        if (displayMode == CodeValue.CODE_VALUE) {
            east.add(valueLabel);
        }
        add(east, BorderLayout.EAST);
    }

    /**
     * Uses the given choices; the entered code is kept.
     */
    public void setModel(CmsSelectorModel model) {
        // The old model stops re-matching this selector's code; the entered code stays, and the
        // next commit matches it against the new list.
        if (this.model != null) {
            this.model.removeTableModelListener(modelListener);
        }
        this.model = model;
        table.setModel(model);
        model.addTableModelListener(modelListener);
    }

    public CmsSelectorModel getModel() {
        return model;
    }

    /**
     * Turns entered letters into capitals, or leaves them as typed.
     */
    public void forceUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }

    /**
     * With true, any code may be entered; with false, a code that is not in the list is shown in
     * red. Either way such a code is kept and the selection is null.
     */
    public void setAllowAnyValue(boolean allowAnyValue) {
        this.allowAnyValue = allowAnyValue;
    }

    /**
     * Adds a listener to the prompt button (and F4 in the field).
     */
    public void addPromptListener(ActionListener listener) {
        promptButton.addActionListener(listener);
    }

    public void addSelectionListener(SelectorSelectionListener listener) {
        listenerList.add(SelectorSelectionListener.class, listener);
    }

    public void removeSelectionListener(SelectorSelectionListener listener) {
        listenerList.remove(SelectorSelectionListener.class, listener);
    }

    /**
     * Enters the given code and selects its entry, telling the selection listeners if it changed.
     */
    public void setCode(String code) {
        // Null is entered as an empty code.
        textField.setText(code == null ? "" : code);
        // Forced, so the listeners are told even when the code and selection are unchanged.
        commit(true);
    }

    /**
     * Returns the entered code.
     */
    public String getCode() {
        return getText().trim();
    }

    /**
     * Returns the text in the field.
     */
    public String getText() {
        return textField.getText();
    }

    /**
     * Empties the field and clears the selection.
     */
    public void clearCode() {
        setCode("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        textField.setEnabled(enabled);
        promptButton.setEnabled(enabled);
    }

    @Override
    public void requestFocus() {
        textField.requestFocus();
    }

    /**
     * The prompt action of a selector that listens to itself: a modal dialog lists the choices,
     * and Select (or a double click) enters the chosen code.
     */
    public void actionPerformed(ActionEvent e) {
        final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(this), prompt);
        dialog.setModal(true);
        // An array so the listeners below can set it; it stays false on Cancel, Escape or closing
        // the dialog.
        final boolean[] selected = new boolean[1];
        JButton select = new JButton("Select");
        JButton cancel = new JButton("Cancel");
        select.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Select with no row chosen counts as a cancel.
                selected[0] = table.getSelectedRow() != -1;
                dialog.setVisible(false);
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dialog.setVisible(false);
            }
        });
        MouseAdapter doubleClick = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent me) {
                if (me.getClickCount() == 2 && table.getSelectedRow() != -1) {
                    selected[0] = true;
                    dialog.setVisible(false);
                }
            }
        };
        table.addMouseListener(doubleClick);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(select);
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout(0, 4));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.getRootPane().setDefaultButton(select);
        dialog.getRootPane().registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dialog.setVisible(false);
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        // The dialog is modal, so this blocks until Select, Cancel, Escape or a double click hides
        // it.
        dialog.setVisible(true);

        // The same table is moved into every new dialog, so its handler is removed here or each
        // prompt would add another.
        table.removeMouseListener(doubleClick);
        dialog.dispose();
        if (selected[0]) {
            // The selected row is a view index and is converted for a sorted or filtered table.
            int row = table.convertRowIndexToModel(table.getSelectedRow());
            // setCode forces a commit, so picking the code already entered still tells the
            // listeners.
            setCode(model.getCodeValue(row).getCode());
        }
    }

    /**
     * Selects the entry of the entered code and tells the listeners when the code or the
     * selection changed (always when forced).
     */
    private void commit(boolean force) {
        String text = getText().trim();
        // An empty code never matches, so the selection is null.
        CodeValue selection = text.length() == 0 ? null : model.findCodeValue(text);
        // The selection is compared by identity, so a reloaded list with an equal entry counts as
        // a change.
        if (!force && text.equals(committedText) && selection == committedSelection) {
            return;
        }
        committedText = text;
        committedSelection = selection;
        if (selection != null) {
            model.setSelectedCodeValue(selection);
        } else {
            model.clearSelection();
        }
        showSelection(selection);
        SelectorSelectionEvent event = new SelectorSelectionEvent(this, selection);
        // The listeners are told last, after the model's selection and the display are updated, so
        // they can read both.
        SelectorSelectionListener[] listeners = listenerList.getListeners(SelectorSelectionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].selectionChanged(event);
        }
    }

    /**
     * Shows the value of the selected entry; unless any value is allowed, a code that is not in
     * the (loaded) list is shown in red.
     */
    private void showSelection(CodeValue selection) {
        valueLabel.setText(selection == null ? "" : selection.getValue());
        // A missing code is only marked while the list has rows, so an empty or not yet loaded
        // list shows no error.
        boolean unknown = selection == null && !allowAnyValue && getText().trim().length() > 0
                && model.getCodeValueCount() > 0;
        // Otherwise the look and feel's default text colour is restored.
        textField.setForeground(unknown ? Color.RED : UIManager.getColor("TextField.foreground"));
    }

    /**
     * Turns typed letters into capitals while {@link #forceUpperCase(boolean)} is on.
     */
    private class CaseFilter extends DocumentFilter {

        @Override
        public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                throws BadLocationException {
            super.insertString(fb, offset, convert(text), attr);
        }

        @Override
        public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                throws BadLocationException {
            super.replace(fb, offset, length, convert(text), attrs);
        }

        private String convert(String text) {
            // Null passes through, as in a replace that only removes text.
            return upperCase && text != null ? text.toUpperCase() : text;
        }
    }

    /**
     * The code field; it lets the selector hand it key bindings.
     */
    protected static class SelectorTextField extends JTextField {

        /**
         * Processes a key binding as if this field had the focus.
         */
        public boolean doProcessKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
            // processKeyBinding is protected in JComponent; this public method lets code outside
            // the field pass it key strokes.
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }
}
