/*
 * Overrides the base factory's text box and label building for form layouts. Text boxes get the
 * same date, password and error-variant choice as in the base, but are also given a preferred
 * pixel width taken from the control's character width. Labels get an anonymous GridLabel whose
 * init applies form styling. Every other control type goes through BaseFactory unchanged.
 */
package com.cms.plugin.jgo2.factory;

import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.ui.GridCenturyDatePicker;
import com.cms.plugin.jgo2.ui.GridCenturyDatePickerError;
import com.cms.plugin.jgo2.ui.GridDatePicker2;
import com.cms.plugin.jgo2.ui.GridDatePicker2Error;
import com.cms.plugin.jgo2.ui.GridDefinition;
import com.cms.plugin.jgo2.ui.GridLabel;
import com.cms.plugin.jgo2.ui.GridMonthYearField;
import com.cms.plugin.jgo2.ui.GridMonthYearFieldError;
import com.cms.plugin.jgo2.ui.GridPasswordField;
import com.cms.plugin.jgo2.ui.GridTextField;
import com.cms.plugin.jgo2.ui.GridTextFieldError;
import com.jgoodies.forms.factories.Borders;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FormFactory extends BaseFactory {
    
    private static Logger logger = LogManager.getLogger(FormFactory.class);
    
    public FormFactory(JGo2TaskController controller) {
        super(controller);
    }
    
    public JComponent build(TextBox tb) {     
        String fieldType = tb.getFieldType();
        boolean revImg = tb.getFont().isRevImg();
        
        if("date".equals(fieldType)) {
            return (revImg)?new GridDatePicker2Error(tb, controller):new GridDatePicker2(tb, controller);
        } else if("centurydate".equals(fieldType)) {
            return (revImg)?new GridCenturyDatePickerError(tb, controller):new GridCenturyDatePicker(tb, controller);
        } else if("mmyydate".equals(fieldType)) {
            return (revImg)?new GridMonthYearFieldError(tb, controller):new GridMonthYearField(tb, controller);
        }
        
        // Unlike the base factory, no keypad-plus binding is added here, and the password check
        // still comes after the date types.
        final JTextField jtf = (tb.isPasswordField())?new GridPasswordField(tb, controller):(revImg)?new GridTextFieldError(tb, controller):new GridTextField(tb, controller);
        FontMetrics fm = jtf.getFontMetrics(jtf.getFont());
        int wide = fm.charWidth(GridDefinition.getWidthReferenceCharacter());
        // The width is the reference character's pixel width times the control's character count,
        // plus 5: for example, 7 pixels by 10 characters gives a preferred width of 75. The height
        // keeps the field's own preferred height.
        int actualwidth = wide * tb.getWidth();
        jtf.setPreferredSize(new Dimension(actualwidth + 5, jtf.getPreferredSize().height));
        return jtf;
    }
    
    public JComponent build(Label l) {
        // Overriding init replaces GridLabel's default setup with the form style: the normal UI
        // font, a DLU4 border, not focusable and transparent.
        return new GridLabel(l, controller) {
            public void init(Label l) {
                setId(l.getControlID());
                setFont(UIPrefs.getNormalFont());
                setBorder(Borders.DLU4_BORDER);
                setEnabled(true);
                setFocusable(false);
                setOpaque(false);
                setUnderline(l.getFont().getUnderLine());
                Color fontColor = ((l.getFont().getBold()).equals("true")?CmsUIDefaults.getColorBlack():CmsUIDefaults.getColorDarkGray());
                // Must be set before checkAndSetFontLabel, which reads it.
                isRevImg = l.getFont().isRevImg();
                setFontColor(l);
                checkAndSetFontLabel();
            }
            
            protected void checkAndSetFontLabel(){
                // Reverse-image labels turn off highlighting, become opaque so their background is
                // painted, and are named GridLabel.reverseImage.
                if (isRevImg) {
                    enableHighlighting(false);
                    setOpaque(true);
                    setName("GridLabel.reverseImage");
                } 
            }
        };
    }
}
