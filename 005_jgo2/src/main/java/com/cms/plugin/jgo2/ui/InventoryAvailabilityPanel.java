/*
 * Builds an inventory availability form from a ControlContainer as two JGoodies FormLayout panels.
 * Controls on rows 1 to 5 go into a header panel at fixed cells chosen by their index in the
 * container. Every later row goes into an availability panel, where the control's row decides the
 * form row and a label's text decides the column. The controller builds each component and
 * supplies the actions behind the two "..." buttons. Call init before each addControls so the
 * panels from an earlier build are dropped.
 */
package com.cms.plugin.jgo2.ui;

import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.ControlContainer;
import com.cms.common.ser.obj.Label;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.ImageManager;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class InventoryAvailabilityPanel extends CmsPanel{
	
	/**
	 * Supplies the element factory that turns each Control into a Swing component, and the action
	 * list that the "..." buttons index into.
	 */
	private JGo2TaskController controller;
	private JPanel headerPanel;
	private JPanel availabilityPanel;
	/**
	 * Set to true by addControls when the control at index 2 sits on row 3. It picks one of the
	 * two header cell maps and which control the header info icon reads.
	 */
	private boolean doesPlantDescriptionExist = false;

	public InventoryAvailabilityPanel(JGo2TaskController controller) {
		this.controller = controller;
		// The 10-pixel vertical gap separates the header panel in NORTH from the availability
		// panel in CENTER.
		setLayout(new BorderLayout(0,10));
		this.setBackground(CmsUIDefaults.getColorWhite());
		
	}
	
	public void init() {
		// Removes the panels added by an earlier addControls call. Adding to NORTH or CENTER again
		// would leave the old ones as children of this panel.
		removeAll();
	}
	
public void addControls(final ControlContainer container) {
		
		
		
		// Content columns are 2, 4, 6, 8, 10 and 12, with gap columns between them. Content rows
		// are 1, 3 and 5.
		FormLayout layout = new FormLayout("10dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 10dlu, p, 10dlu, p, 3dlu", "p, 3dlu, p, 3dlu, p");
		
		// Labels go in column 2, fields in column 4 and info icons in column 6. The row spec has
		// 20 content rows at odd indices 1 to 39, so control rows 6 to 25 have a cell.
		FormLayout layout1 = new FormLayout("10dlu, p, 3dlu, p, 3dlu, p", "p, 3dlu,"
				+"p, 3dlu, p,3dlu,p,3dlu, p,  3dlu, p, 3dlu, p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu, p,"
				+" 3dlu,p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p ,3dlu, p");
		PanelBuilder builder = new PanelBuilder(layout);
		PanelBuilder builder1 = new PanelBuilder(layout1);
		
		CellConstraints cc = new CellConstraints();
		
		
		
		// The control at index 2 is the probe: on row 3 it means the header carries a plant
		// description, which shifts the later header indices by one.
		Control control = container.getControl(2);
		//Check if control row is 3, which is plant description only if we have a plant description
		//and dealer description in the top panel. So this will help us decide where to position 
		//other controls. If not we have dealer overide and dealer comment which is aligned a little differently.
		if (control!= null && control.getRow() == 3) {
			doesPlantDescriptionExist = true;
		}
		
		for (int i=0; i < container.getControlCount(); i++) {
		    
		    Control control1 = container.getControl(i);
		    // Controls in rows 1-5 go to fixed cells of the header panel; the remaining
		    // controls are laid out by row in the availability panel.
		    if(control1.getRow() <= 5)  //header fields
		    {
		    	// Header controls are built before the switch on index, so each one is added to
		    	// the builder whatever cell it gets.
		    	JComponent comp = controller.getElementFactory().build(control1);
				
				CellConstraints cell = null;
				 if (doesPlantDescriptionExist) {
		    		// Worked layout with a plant description: indices 0, 1 and 2 fill row 1 at
		    		// columns 2, 4 and 8. Indices 3 and 4 fill row 3, with 4 spanning 7 columns
		    		// from column 4. Indices 5 and 6 fill row 5. Any higher index lands at column
		    		// 12, row 3.
		    		if(i==0) {
		    			cell = cc.xy(2, 1);
		    		}else if(i==1) {
		    			cell = cc.xy(4, 1);
		    			
		    		}
		    		else if(i==2) {
		    			cell = cc.xy(8, 1);
		    			
		    		}
		    		else if(i==3) {
		    			cell = cc.xy(2, 3);
		    			
		    		}
		    		else if(i==4) {
		    			cell = cc.xyw(4, 3, 7);
		    			
		    		}
		    		else if(i==5) {
		    			cell = cc.xy(2, 5);
		    			
		    		}
		    		else if(i==6) {
		    			cell = cc.xy(4, 5);
		    			
		    		}
		    		else {
		    			//Button key
		    			cell = cc.xy(12, 3);
		    		}
		    	}else {
		    		// for some reason the plant description may not exist. Shift all the controls up a row. 
		    		if(i==0) {
		    			cell = cc.xy(2, 1);
		    		}else if(i==1) {
		    			cell = cc.xy(4, 1);
		    			
		    		}
		    		else if(i==2) {
		    			cell = cc.xy(2, 3);
		    			
		    		}
		    		else if(i==3) {
		    			cell = cc.xyw(4, 3, 7);
		    			
		    		}
		    		else if(i==4) {
		    			cell = cc.xy(2, 5);
		    			
		    		}
		    		else if(i==5) {
		    			cell = cc.xy(4, 5);
		    			
		    		}
		    		else {
		    			//Button key
		    			cell = cc.xy(12, 3);
		    		}
		    	}

		    	builder.add(comp, cell);
		    	
		    }
		    else //all other panel fields, these come after the header panel has been built
		    {
				JComponent comp = controller.getElementFactory().build(control1);
				// Maps the control row to an odd form row: row 6 gives (1*2)-1 = 1, row 8 gives 5,
				// row 15 gives 19.
				int row = ((control1.getRow() - 5) *  2) - 1; // rows: 1,3,5...
				int col = 4;

				// A Label whose text contains a colon is treated as a caption in column 2. Every
				// other control, including a Label without a colon, goes to column 4.
				if ((control1 instanceof Label)&& ((Label) control1).getText().contains(":")
						) { // label, not field
					col = 2;
				}
		    	 System.out.println("Control " + i + " is -- " +
		    			 (control1 instanceof Label ? ((Label)control1).getText() : "") +"" +
		    	 " with ID: " + control1.getControlID());
		    	builder1.add(comp, cc.xy(col, row));
		    	//Rows that have informational buttons;
		    	if(col == 4) { //if col 4 then check if it is one of the follwing rows: 6,8,9,10,12,13,15 and add info buttons
		    		// Only field-column controls on these rows get an info icon in column 6 of the
		    		// same form row.
		    		if(control1.getRow() == 6 || control1.getRow() == 8 ||
		    				control1.getRow() == 9 || control1.getRow() == 10 ||
		    				control1.getRow() == 12 || control1.getRow() == 13 || 
		    				 control1.getRow() == 15) {
		    			JLabel infoLabel = new JLabel(ImageManager.getImageByName("INFO"));
		    			infoLabel.addMouseListener( new MouseAdapter() {
		    		    	 @Override
		    		    	public void mouseEntered(MouseEvent e) {
		    		    		 // setCursor here resolves to the enclosing panel, so the whole
		    		    		 // panel shows the hand cursor while the pointer is over the icon.
		    		    		 setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		    		     	}
		    		    	 
		    		     	@Override
		    		     	public void mouseExited(MouseEvent e) {
		    		     		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		    		     	}
		    		     	@Override
		    		     	public void mouseClicked(MouseEvent e) {
		    		     		// simulate a double click on the underlying control.
		    		     		System.out.println(
		    		     		"mouse clicked - simulating double click on comp : " 
		    		     		+ comp.toString());
		    		     		((Component)comp).dispatchEvent(new MouseEvent((Component)comp, e.getID(), e.getWhen(),
			    		          e.getModifiersEx(), e.getX(), e.getY(), 2, false));
		    		     	}
		    		     	
		    			});
		    			
		    			int columnNumber = 6;
		    			builder1.add(infoLabel, cc.xy(columnNumber, row));
						
		    		}
		    	}
				
				
				
		    }
		    
		}
		
		
		

        // The action is looked up in controller.getActions() at click time, not when the button is
        // built. The list needs an entry at index 1 here and index 0 for the second button.
        JButton zoneBandPopup = new JButton("...");
        zoneBandPopup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ((Action) controller.getActions().get(1)).actionPerformed(ae);
            }
        });
        // Column 6 of row 1 lies between the controls at columns 4 and 8. The second button takes
        // column 6 of row 5.
        builder.add(zoneBandPopup, cc.xy(6,1));
        JButton plantOverideButton = new JButton("...");
        plantOverideButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                ((Action) controller.getActions().get(0)).actionPerformed(ae);
            }
        });
        builder.add(plantOverideButton, cc.xy(6,5));
        
        JLabel infoLabel = new JLabel(ImageManager.getImageByName("INFO"));
        
        infoLabel.addMouseListener( new MouseAdapter() {
     	    
     	    
     	     @Override
     	     public void mouseClicked(MouseEvent e) {
     	    	 // Picks the control at index 4 with a plant description and index 3 without,
     	    	 // which is the control spanning row 3 from column 4. It must be a Label, or the
     	    	 // cast throws.
     	    	 if(doesPlantDescriptionExist) {
     	    		 Control infoText = container.getControl(4);
     	    		 ((Label)infoText).getText();
     	    	 }else {
     	    		 Control infoText = container.getControl(3);
     	    		 ((Label)infoText).getText();
     	    	 }
     	     }
     	     
     	     @Override
     	     public void mouseEntered(MouseEvent e) {
     	    	 setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
     	     }
     	     
     	     @Override
     	     public void mouseExited(MouseEvent e) {
     	    	 setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
     	     }
     	     
		});
        
		// The header info icon takes column 10 of row 3.
		builder.add(infoLabel, cc.xy(10, 3));
		

		headerPanel = builder.getPanel();
		headerPanel.setBackground(CmsUIDefaults.getColorWhite());
		availabilityPanel = builder1.getPanel();
		availabilityPanel.setBackground(CmsUIDefaults.getColorWhite());
		
		add(headerPanel, BorderLayout.NORTH);
		add(availabilityPanel, BorderLayout.CENTER);	
		
		
		// Components were added after construction, so the layout is redone and the panel
		// repainted to show them.
		revalidate();
		repaint();
	}

}
