package com.cms.common.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * Type-ahead for an editable combo box: while the user types, the first entry that starts with
 * the typed text (ignoring case) is selected and its remaining characters are filled in and
 * highlighted, so further typing replaces them.
 */
public class AutoCompletion {

    public static void enable(final JComboBox comboBox) {
        final JTextComponent editor = (JTextComponent) comboBox.getEditor().getEditorComponent();
        editor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                char c = e.getKeyChar();
                if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) {
                    return;
                }
                String typed = editor.getText().substring(0, editor.getCaretPosition());
                if (typed.length() == 0) {
                    return;
                }
                ComboBoxModel model = comboBox.getModel();
                for (int i = 0; i < model.getSize(); i++) {
                    Object item = model.getElementAt(i);
                    String text = item == null ? "" : item.toString();
                    if (text.regionMatches(true, 0, typed, 0, typed.length())) {
                        model.setSelectedItem(item);
                        editor.setText(text);
                        editor.setCaretPosition(text.length());
                        editor.moveCaretPosition(typed.length());
                        if (comboBox.isShowing() && !comboBox.isPopupVisible()) {
                            comboBox.setPopupVisible(true);
                        }
                        return;
                    }
                }
            }
        });
    }
}
