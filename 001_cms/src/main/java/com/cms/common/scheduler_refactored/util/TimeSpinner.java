/*
 * Wraps a spinner around a Date model whose editor shows only the time, using the default locale's
 * medium time pattern. Values can be set from a dotted hour.minute.second string, a ComplexDate or
 * a ComplexTime. They are read back through GregorianCalendar as a ComplexDate or a ComplexTime.
 */
package com.cms.common.scheduler_refactored.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.ui.component.CmsSpinner;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Modeless and unbounded spinner for selecting time.   It
 * works only with time part of date.
 * 
 * <p> swing component
 */
public class TimeSpinner extends CmsSpinner {

    public TimeSpinner() {

        super(new SpinnerDateModel());
    
        init();
    }

    private void init() {

        this.setName("TimeSpinner");

        initEditor();
    }

    private void initEditor() {

       // The cast requires the platform's time format to be a SimpleDateFormat; the shown pattern
       // depends on the default locale.
       SimpleDateFormat timeProto =  (SimpleDateFormat) DateFormat.getTimeInstance(SimpleDateFormat.MEDIUM);
       JSpinner.DateEditor editor = new JSpinner.DateEditor(this, timeProto.toPattern());

       editor.getTextField().setName("TimeSpinner.dateEditor.textField");

       this.setEditor(editor);
    }

    /**
     * Formats what user sees in the text field.
     */
    public void setTimeFormat(SimpleDateFormat format) {

       this.setEditor(new JSpinner.DateEditor(this, format.toPattern()));
    }

    /**
     * Works only while the current editor is a JSpinner.DateEditor; any other editor causes a
     * ClassCastException here.
     */
    public void setColumns(int columns) {

       ((JSpinner.DateEditor)this.getEditor()).getTextField().setColumns(columns);
    }

    /**
     * Because of this override, every DateEditor, including one installed by setTimeFormat, gets
     * the same text-field name.
     */
    public void setEditor(JComponent editor) {

       super.setEditor(editor);

       if ( editor instanceof JSpinner.DateEditor )
           ((JSpinner.DateEditor)editor).getTextField().setName("TimeSpinner.dateEditor.textField");
    }

    public void setValue(String value) {

        // For example, "14.30.05" sets the time to 14:30:05. Date and milliseconds come from the
        // current moment. Fewer than three tokens throw NoSuchElementException, and a non-numeric
        // token throws NumberFormatException.
        StringTokenizer st = new StringTokenizer(value,".");
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.set(GregorianCalendar.HOUR_OF_DAY,Integer.parseInt(st.nextToken()));
        calendar.set(GregorianCalendar.MINUTE,Integer.parseInt(st.nextToken()));
        calendar.set(GregorianCalendar.SECOND,Integer.parseInt(st.nextToken()));

        this.getModel().setValue(calendar.getTime());
    }

    public void setValue(ComplexDate date) {

       this.getModel().setValue(date.getTime());
    }

    public void setValue(ComplexTime time) {

       ComplexDate date = new ComplexDate();
       date.setHour(time.getHour());
       date.setMinute(time.getMinute());
       date.setSecond(time.getSecond());

       this.getModel().setValue(date.getTime());
    }
    
    public void clearSeconds()
    {
        // The round trip through ComplexDate keeps the date, hour and minute and only replaces the
        // seconds with zero.
        ComplexDate date = this.getComplexDate();
        date.setSecond(0);
        this.setValue(date);
    }

    public ComplexDate getComplexDate() {

        Date date = (Date)this.getValue();

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        // MONTH is Calendar's zero-based value and is passed on unchanged.
        return new ComplexDate(calendar.get(GregorianCalendar.YEAR),
                               calendar.get(GregorianCalendar.MONTH),
                               calendar.get(GregorianCalendar.DAY_OF_MONTH),
                               calendar.get(GregorianCalendar.HOUR_OF_DAY),
                               calendar.get(GregorianCalendar.MINUTE),
                               calendar.get(GregorianCalendar.SECOND));
    }

    public ComplexTime getComplexTime() {

        Date date = (Date)this.getValue();

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(date);

        return new ComplexTime(calendar.get(GregorianCalendar.HOUR_OF_DAY),
                               calendar.get(GregorianCalendar.MINUTE),
                               calendar.get(GregorianCalendar.SECOND));
    }

}
