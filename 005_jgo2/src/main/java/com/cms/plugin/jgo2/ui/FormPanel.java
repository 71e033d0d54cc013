package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.FormColumn;
import com.cms.common.ser.obj.PrintForm;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.jgo2.factory.BaseFactory;
import com.cms.plugin.jgo2.model.FormComboBoxBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.TreeBidiMap;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Lays out a print form's columns in a FormLayout grid. Blank control rows are collapsed via
 * rowMap.
 */
public class FormPanel extends AbstractBasePanel
{
    private static final String NAME = "FormPanel";
    private static Logger logger = LogManager.getLogger(FormPanel.class);
    private BidiMap rowMap = null;
    private JPanel formPanel = null;
    private PanelBuilder builder = null;
    private CellConstraints cc = new CellConstraints();

    public FormPanel()
    {
        super();
    }

    public FormPanel(PrintForm printForm, BaseFactory factory)
    {
        super();
        build(printForm, factory);
    }

    public void build(PrintForm printForm, BaseFactory factory)
    {
        List fcolumns = printForm.getFcolumns();
        int fcolumnsSize = fcolumns.size();
        // An out-of-range column count is only logged; building continues.
        if(fcolumnsSize < 1 || fcolumnsSize > 4)
        {
            logger.warn("The number of columns in the print form was " +
                    fcolumns.size() + " and can't be < 1 or > 4.");
        }
        FormComboBoxBuilder.convertToComboBoxes(fcolumns);
        // build the "rowMap" to account for blank rows
        buildRowMap(fcolumns);
        JPanel panel = new JPanel()
        {
            private ScreenSelection screenSelection = new ScreenSelection(this, NAME);

            protected void processMouseEvent(MouseEvent e)
            {
               super.processMouseEvent(e);
               screenSelection.processMouseEvent(e);
            }

            protected void processMouseMotionEvent(MouseEvent e)
            {
               super.processMouseMotionEvent(e);
               screenSelection.processMouseEvent(e);
            }

            public void paint(Graphics g)
            {
               super.paint(g);
               screenSelection.paint(g);
            }
        };
        // The layout has two grid columns per form column and one row per distinct control row.
        builder = new PanelBuilder(panel, buildLayout(fcolumnsSize, rowMap.size()));
        // add the title at the top
        builder.addSeparator(printForm.getTitle(), cc.xyw(1, 1, 2*fcolumns.size()));
        for(int i = 0; i < fcolumnsSize; i++)
        {
            List controls = ((FormColumn)fcolumns.get(i)).getControls();
            BaseFactory.sortControls(controls);
            for(int j = 0; j < controls.size(); j++) 
            {
                Control control = (Control)controls.get(j);
                JComponent component = factory.build(control);
                // The control's row is mapped to its sequential panel row. For example, rows 3 and
                // 7 become panel rows 2 and 3.
                CellConstraints constraints = getCellConstraints(component, 
                        ((Integer)rowMap.getKey(control.getRow())).intValue(), 
                        i);
                add(new GridElement(control, component), constraints);
            }
        }
        // finish the panel
        formPanel = builder.getPanel();
        add(formPanel);
    }

    /**
     * Sets the value in the rowMap to handle any blank rows.
     * @param fcolumns   List of FormColumn objects
     */
    private void buildRowMap(List fcolumns)
    {
        // use a bidirectional map for two reasons:
        // 1) maps row number to a sequential number, starting with 1
        // 2) order is important, so that the TreeMap property can be used.
        rowMap = new TreeBidiMap();
        // start with a list of possible row values
        List rowValues = new ArrayList();
        // add a value of 1 explicitly so that a blank first row will work
        rowValues.add(new Integer(1));
        int size = fcolumns.size();
        for(int i = 0; i < size; i++)
        {
            List controls = ((FormColumn)fcolumns.get(i)).getControls();
            int size2 = controls.size();
            for(int j = 0; j < size2; j++)
            {
                // Duplicates are kept here and dropped after sorting.
                rowValues.add(new Integer(((Control)controls.get(j)).getRow()));
            }
        }
        // sort the list
        Collections.sort(rowValues);
        int key = 1;       // row number shown on panel, starting with 1
        // remove all duplicates and build the rowMap
        for(int i = 0; i < rowValues.size(); i++) 
        {
            int row = ((Integer)rowValues.get(i)).intValue();
            int prior = 0;
            if(i > 0) prior = ((Integer)rowValues.get(i-1)).intValue();
            // Sorting makes equal rows adjacent, so one comparison with the previous value drops
            // them. For example, [1,3,3,5] maps 1→1, 2→3, 3→5.
            if(row != prior)
                rowMap.put(key++, rowValues.get(i));
        }
    }

    /**
     * Null components are skipped, and constraints must be a CellConstraints. Underlined labels
     * are added as separators showing the label text.
     */
    public void addToPanel(GridElement element, Object constraints)
    {
        JComponent component = element.getComponent();
        CellConstraints cc = (CellConstraints)constraints;
        if(component != null)
        {
            if(isUnderlinedLabel(component))
            {
                builder.addSeparator(((CmsLabel)component).getText(), cc);
            }
            else
            {
                builder.add(component, cc);
            }
        }
    }

    private static CellConstraints getCellConstraints(Component component, 
                int row, int column)
    {
        CellConstraints c = new CellConstraints();
        // Underlined labels always go in grid column 1. Other controls go in the odd columns,
        // 2*column+1: form columns 0, 1 and 2 land in 1, 3 and 5, while the even columns are 4dlu
        // gaps.
        if(isUnderlinedLabel(component))
            c.xy(1, row);
        else
            c.xy(2*column+1, row);
        return c;
    }

    private static boolean isUnderlinedLabel(Component component)
    {
        return ((component instanceof CmsLabel) && 
                ((CmsLabel)component).isUnderlined());
    }

    /**
     * This method builds the layout specs for the CellConstraints.
     * Each column is interleaved with a column other than the first
     * containing a fixed dlu amount for padding purposes so that a
     * single column may be used for underlined labels.
     * @param numberOfColumns       the number of columns
     * @param numberOfRows          the number of rows
     * @return                      FormLayout layout manager to use
     */
    private FormLayout buildLayout(int numberOfColumns, int numberOfRows)
    {
        // For 3 columns this gives "right:pref:grow, 4dlu, left:pref:grow, 4dlu, left:pref:grow,
        // 4dlu", which is 6 columns and matches the title span of 2*n.
        StringBuffer b = 
            new StringBuffer("right:pref:grow, 4dlu");

        for(int i = 0; i < numberOfColumns-1; i++)
        {
            b.append(", left:pref:grow, 4dlu");
        }
        // At least one row is always produced, even when numberOfRows is 0.
        StringBuilder s = new StringBuilder("pref");

        for(int i = 1; i < numberOfRows; i++)
        {
            s.append(", pref");
        }
        return new FormLayout(b.toString(), s.toString());
    }

    public JPanel getPanel()
    {
    	return formPanel;
    }
}
