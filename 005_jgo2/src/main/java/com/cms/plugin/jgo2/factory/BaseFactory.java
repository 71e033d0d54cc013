/*
 * Builds Swing grid components from server-side screen controls through a visitor, where
 * build(Control) asks the control to call back the build overload for its own type. Text boxes
 * become date pickers, password fields or text fields, with error-styled variants when the
 * control's font is reverse image. Labels become line, error or plain labels, and windows, tables
 * and print forms are wrapped and registered with the controller's selection listener. Types the
 * factory does not handle throw UnsupportedOperationException, which build(Control) turns into a
 * null result, and sortControls orders control lists by row.
 */
package com.cms.plugin.jgo2.factory;

import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.ComboBox;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.DateField;
import com.cms.common.ser.obj.HelperTextArea;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.PrintForm;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ser.obj.VisitingBuilder;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ui.FormPanel;
import com.cms.plugin.jgo2.ui.GridCenturyDatePicker;
import com.cms.plugin.jgo2.ui.GridCenturyDatePickerError;
import com.cms.plugin.jgo2.ui.GridCheckBox;
import com.cms.plugin.jgo2.ui.GridComboBox;
import com.cms.plugin.jgo2.ui.GridDatePicker2;
import com.cms.plugin.jgo2.ui.GridDatePicker2Error;
import com.cms.plugin.jgo2.ui.GridHelperTextArea;
import com.cms.plugin.jgo2.ui.GridLabel;
import com.cms.plugin.jgo2.ui.GridLabelError;
import com.cms.plugin.jgo2.ui.GridLineLabel;
import com.cms.plugin.jgo2.ui.GridMonthYearField;
import com.cms.plugin.jgo2.ui.GridMonthYearFieldError;
import com.cms.plugin.jgo2.ui.GridPasswordField;
import com.cms.plugin.jgo2.ui.GridTableView;
import com.cms.plugin.jgo2.ui.GridTextField;
import com.cms.plugin.jgo2.ui.GridTextFieldError;
import com.cms.plugin.jgo2.ui.GridWindowView;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BaseFactory implements VisitingBuilder {
    protected JGo2TaskController controller = null;
    private static Logger logger = LogManager.getLogger(BaseFactory.class);
    /**
     * Read once from the controller in the constructor; build(TextBox) checks the numpad-plus
     * setting in it.
     */
    private Preferences prefs;

    public BaseFactory(JGo2TaskController controller) {
        this.controller = controller;
        prefs = this.controller.getPreferences();
    }

    public JComponent build(Control control) {
        JComponent comp = null;
        try {
            // Double dispatch: the control picks the matching build overload below, so a Label
            // reaches build(Label).
            comp = control.buildWithVisitingBuilder(this);
        } catch(UnsupportedOperationException e) {
            // this is ok. if the type of control is not supported,
            // a null value is returned. 
            logger.info(e.getMessage());
        }
        // Null when the control type is unsupported, and also when an overload itself returns
        // null, such as for a Label with empty text.
        return comp;
    }
    
    public JComponent build(TextBox t) {
        String fieldType = t.getFieldType();
        boolean revImg = t.getFont().isRevImg();
        
        // Field-type checks come before the password flag, so a date-typed box marked as a
        // password still gets a date picker.
        if("date".equals(fieldType)) {
            return (revImg)?new GridDatePicker2Error(t, controller):new GridDatePicker2(t, controller);
        } else if("centurydate".equals(fieldType)) {
            return (revImg)?new GridCenturyDatePickerError(t, controller):new GridCenturyDatePicker(t, controller);
        } else if("mmyydate".equals(fieldType)) {
            return (revImg)?new GridMonthYearFieldError(t, controller):new GridMonthYearField(t, controller);
        } else if(t.isPasswordField()) {
            return new GridPasswordField(t, controller);
        }

        final GridTextField gtf = (revImg)?new GridTextFieldError(t, controller):new GridTextField(t, controller);
        // With this preference on, the keypad plus key on a plain text field dispatches a
        // synthetic Tab key press to the same field. Date and password fields return earlier and
        // never get this binding.
        if (prefs.getBoolean("usenumpadplusastab", false)) {
            final String keyName = "PLUS";
            gtf.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0), keyName);
            gtf.getActionMap().put(keyName, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    gtf.dispatchEvent(new KeyEvent(gtf, KeyEvent.KEY_PRESSED,
                            System.currentTimeMillis(), 0,
                            KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED));
                }
            });
        }

        return gtf;
    }

    public JComponent build(ComboBox combobox) {
        return new GridComboBox(combobox, controller);
    }

    public JComponent build(CheckBox c) {
        return new GridCheckBox(c);
    }

    public JComponent build(HelperTextArea t) {
        return new GridHelperTextArea(t);
    }

    public JComponent build(Label l) {
        // Label text must not be null, because its length is read; empty text yields no component.
        if (l == null) throw new NullPointerException("Label data from server is null.");
        
        String text = l.getText();
        
        if (text.length()==0) {
            return null;
        }
        
        Matcher dashMatcher = GridLineLabel.DASH_PATTERN.matcher(text);
        Matcher nonDashMatcher = GridLineLabel.NOT_DASH_PATTERN.matcher(text);

        // A line label is built only when DASH_PATTERN matches somewhere in the text and
        // NOT_DASH_PATTERN matches nowhere; otherwise the error-message flag chooses between the
        // error label and the plain label.
        if (dashMatcher.find() && !nonDashMatcher.find()) {
            return new GridLineLabel(l, controller);
        } else if (l.isErrorMessage()) {
            return new GridLabelError(l, controller);
        } else {
            return new GridLabel(l, controller);
        }
    }

    public JComponent build(CMS_Window window) {
        if (window == null) throw new NullPointerException("Window data from server is null.");

        // Windows, tables and forms are registered with the controller's selection listener after
        // they are built; for tables and forms the registered object is an inner component (the
        // table, or the form's panel) rather than the returned wrapper.
        GridWindowView windowView = new GridWindowView(controller);
        windowView.init(window);
        controller.installSelectionListener(windowView);
        return windowView;
    }

    public JComponent build(Table t) {
        if (t == null) throw new NullPointerException("Table data from server is null.");

        GridTableView tv = new GridTableView(t, controller);
        // The table data's width is reduced by two only after the view has been constructed from
        // it.
        t.setWidth(t.getWidth() - 2);
        controller.installSelectionListener(tv.getTable());
        return tv;
    }

    public JComponent build(PrintForm form) {
        if (form == null) {
            throw new NullPointerException();
        }
        JComponent component = new FormPanel(form, this);
        controller.installSelectionListener(((FormPanel)component).getPanel());
        return component;
    }

    /**
     * Thrown on purpose so that build(Control) logs it and returns null for date field controls.
     */
    public JComponent build(DateField df) {
        // using visitor pattern so unsupported control's can transparently handled -- see #build(Control)
        throw new UnsupportedOperationException("DateField not handled by BaseFactory");
    }

    /**
     * Sorts in place by ascending row: for rows 5 and 3 the comparison gives 5 - 3 = 2, so row 3
     * sorts first. Collections.sort is stable, so controls on the same row keep their list order,
     * and every element must be a Control or the cast fails.
     */
    public static void sortControls(List iList) {
        Collections.sort(iList, new Comparator() {
                    public int compare(Object obj1, Object obj2) {
                        return (((Control) obj1).getRow() - ((Control) obj2).getRow());
                    }
                });
    }

}
