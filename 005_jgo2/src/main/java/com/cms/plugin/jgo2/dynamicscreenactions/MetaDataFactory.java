package com.cms.plugin.jgo2.dynamicscreenactions;

import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.ComboBox;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.DateField;
import com.cms.common.ser.obj.Font;
import com.cms.common.ser.obj.Label;
import com.cms.common.ser.obj.Table;
import com.cms.common.ser.obj.TableCol;
import com.cms.common.ser.obj.TableData;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.cms.plugin.jgo2.factory.BaseFactory;
import com.cms.plugin.jgo2.ui.GridElement;
import com.cms.plugin.jgo2.ui.GridLabel;
import com.cms.plugin.jgo2.ui.GridLineLabel;
import com.cms.plugin.jgo2.ui.GridPanel;

import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.regex.Matcher;

import javax.swing.JComponent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Factory which builds a JComponent representing the meta-data of a screen.
 * 
 */
public class MetaDataFactory extends BaseFactory {
    /** Logger. */
    private static Logger	logger	= LogManager.getLogger(MetaDataFactory.class);

    /**
     * Constructs a MetaDataFactory.
     * 
     * @param controller the controller to pass down to the JComponent responses.
     */

    public MetaDataFactory(JGo2TaskController controller) {
        super(controller);
    }

    /**
     * Builds a JComponent representing metadata for a Control.
     * It traverses through the object structure representing the server's 
     * response and 
     * recursively builds JComponents to represent every control in the 
     * screen.
     * 
     * @param control Control to arrange into a JComponent.
     * @return a JComponent representing the control
     */
    public JComponent build(Control control) {
    	try {
    		// Dispatches by the control's runtime type back to one of the build overloads below.
    		return control.buildWithVisitingBuilder(this);
    	} catch (UnsupportedOperationException e) {
    		// controls without a metadata representation end up here
    		logger.info(e.getMessage());
    	}
        
        // Callers receive null for controls that have no metadata view; build(CMS_Window) adds
        // that null inside a GridElement.
        return null;
    }
    
	
	public JComponent build(Label label) {
		if (label == null) {
		    throw new NullPointerException("Label data from server is null.");
		}

		JComponent component;
		
		final String text = label.getText();
		// Use matchers directly!  The Pattern.match() 
		// is wonky b/c it appends "^" and "$" onto the 
		// regular expression so it never matches.
		Matcher dashMatcher = GridLineLabel.DASH_PATTERN.matcher(text);
		Matcher notDashMatcher = GridLineLabel.NOT_DASH_PATTERN.matcher(text);
	
		// Use a special GridLineLabel only if this label contains
		// dashes, and only if it consists of nothing but 
		// dashes and white space.
		if (dashMatcher.find() && ! notDashMatcher.find() ) { 
			component = new GridLineLabel(label, null);
		} else {
			component = new GridLabel(label, null);
		}
		
		return component;
	}
	
	/**
	 * Constructs a readonly label from the TextBox data. This allows 
	 * a Text Input Field to be used by the server as a simple Label.
	 */
	public JComponent build(TextBox textInput) {
		if (textInput == null) {
		    throw new NullPointerException("Label data from server is null.");
		}
	
		JComponent component = null;
		
		final String text = textInput.getText();
		
		component = new CmsLabel(text);
		
		return component;
	}
	
	/**
	 * Consolidates all components of the screen so it can be represented by 
	 * one JComponent.<BR>
	 * The CMS_WINDOW contains the window information and all sub components 
	 * that make up the sub-JComponent components that the window is composed of.<BR><BR>
	 * The build() methods for individual components are responsible for rendering the 
	 * actual components and formatting them to look the same way as on the terminal. 
	 */
	public JComponent build(CMS_Window cmsWindow) {
	    ListIterator subComponents = cmsWindow.iterateControls();
	
	    // create the parent object to hold all screen elements
	    GridPanel parent = new GridPanel(controller);
	    // The final true and the window's own row and column set the shift that child rectangles
	    // are computed against.
	    parent.init(cmsWindow.getHeight(), cmsWindow.getWidth(), cmsWindow.getRow(), cmsWindow.getCol(), true);
	
	    while (subComponents.hasNext()) {
	        Control control = (Control)subComponents.next();
	        JComponent component = build(control);
	
	        // The rectangle is computed for every control, but it is only used when the component
	        // is not a GridPanel.
	        Rectangle rect = control.getRectangle(parent.getXShift(), parent.getYShift());
	
	        if (component instanceof GridPanel) {
	            // If the built component is a GridPanel, then we want to flatten
	            // it, adding all of its labels directly to the parent, rather
	            // than adding the GridPanel itself.
	        	GridPanel grid = (GridPanel) component;
	        	// Nested panels are flattened, so their elements are placed using the nested
	        	// grid's shift instead of the parent's.
	        	for (GridElement label : grid.getGridElements().values()) {
	                // As a result of flattening the GridPanel,
	                // we now have to re-map the label's coordinates
	                // using the shift of the nested GridPanel.
	                Rectangle labelRect = label.getControl().getRectangle(grid.getXShift(), grid.getYShift());
	                parent.add(label, labelRect);
	        	}	            
	        } else {
	        	parent.add(new GridElement(control, component) , rect);
	        }
	    }
	    return parent;
	}
	    
	/**
	 * Builds all components of a table, including column headings and cells, and adds them as 
	 * child-components to an overall "master" GridPanel.
	 */
	public JComponent build(Table table) {
	    // create the parent object to hold all screen elements
	    GridPanel parent = new GridPanel(controller);
	    parent.init(table.getHeight(), table.getWidth(), table.getRow(), table.getCol(), true);
	
	    // create the column headings.
	    final int colCount = table.getColumnCount();
	    for (int colIndex = 0; colIndex < colCount ; colIndex++) {
	    	TableCol column = table.getColumn(colIndex);
	
	        Label heading = new Label();
	        heading.setText(column.getColHeading());
	        // Headings are one row high and sit on the table's first row at each column's start
	        // column.
	        heading.setTextAlign(2);
	        heading.setCol(column.getStCol());
	        heading.setRow(table.getRow());
	        heading.setWidth(column.getColWidth());
	        heading.setFont(new Font());
	        heading.setHeight(1);
	
	        JComponent component = build(heading);
	        // This dereferences component before the null check below, so build(Label) must not
	        // return null here; it never does.
	        component.setFont(component.getFont().deriveFont((float)10));
	
	        Rectangle rect = heading.getRectangle(parent.getXShift(), parent.getYShift());
	            
	        if (component != null)
	        	parent.add(new GridElement(heading, component), rect);
	        
	        final int dataCount = column.getDataCount(); // data in column.
	        for (int dataIndex = 0; dataIndex < dataCount; dataIndex++) {
	        	TableData tableData = column.getTableData(dataIndex);
	
	        	// Cells that are blank after trimming are skipped and get no label.
	        	if (tableData.getCellText().trim().length() != 0) {
	        		String veryOddCellId = tableData.getCellId();
	        	    Label data = new Label();
	        	    data.setText(tableData.getCellText());
	        	    data.setTextAlign(2);
	        	    // The cell id must be "row:column" with integer parts. Otherwise parseInt or
	        	    // substring throws and the whole table fails to build.
	        	    data.setRow(Integer.parseInt (veryOddCellId.substring(0, veryOddCellId.indexOf(":"))));
	        	    data.setCol(Integer.parseInt (veryOddCellId.substring(veryOddCellId.indexOf(":") + 1)));
	        	    data.setWidth(column.getWidth());
	        	    data.setHeight(1);
	        	    data.setFont(new Font());
	
	        	    // cells take their font from the column heading
	        	    JComponent dataComponent = build(data);
	        	    // The cell uses the heading component's 10-point font. The heading must
	        	    // therefore be built first in each column pass.
	        	    dataComponent.setFont(component.getFont().deriveFont((float)10));
	        	    
	        	    rect = data.getRectangle(parent.getXShift(), parent.getYShift());
	
	        	    if (dataComponent != null)
	        	    	parent.add(new GridElement(data, dataComponent), rect);
	        	}
	        }//for
	    }//for
	    
	    return parent;
	}
		
	/**
	 * Builds a read-only label showing the selected choice of a ComboBox.
	 */
	public JComponent build(ComboBox comboBox) {
		// Needs a valid selected index; an index outside the choices list throws.
		return new CmsLabel(comboBox.getChoices().get(comboBox.getSelectedIndex()).toString());
	}
	
	/** Builds a label for a DateField. */
	public JComponent build(DateField dateField) {
		return new CmsLabel(dateField.getText());
	}
	
	public JComponent build(CheckBox checkBox) {
		// a response of 1 shows the full value (Y/N) instead of the code
		if (checkBox.getSelected() == 1) {
			if (checkBox.getResponse() == 1) 
				return new CmsLabel("Y");
			else
				return new CmsLabel("1");
		} else if (checkBox.getSelected() == 2) {
			if (checkBox.getResponse() == 1) 
				return new CmsLabel("N");
			else
				return new CmsLabel("2");
		}
		return new CmsLabel("?");
	}

}
