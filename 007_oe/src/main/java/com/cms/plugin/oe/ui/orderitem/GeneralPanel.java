/*
 * Swing panel that edits the general fields of one OrderItem: part number, description, quantity
 * and unit price with their units of measure, manual pricing and price lock, tax codes, sales
 * codes and handling fee. init() must run first: it builds the controls, lays them out with a
 * JGoodies FormLayout and then calls linkUI(), whose listeners copy each control change into the
 * item. setOrderItem() stores the item and runs updateView(), which copies item values into the
 * controls while updatingView is true so that those listeners skip the echoed events. The
 * two-argument constructor stores an item without filling the controls, and mode decides only
 * whether the price lock box is placed in the form.
 */
package com.cms.plugin.oe.ui.orderitem;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.FormConstants;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.Util;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTextArea;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.riggable.RiggableChange;
import com.cms.common.ui.riggable.RiggableChangeListener;
import com.cms.common.ui.riggable.RiggableCheckBox;
import com.cms.common.ui.riggable.RiggableComboBox;
import com.cms.plugin.oe.OEComponentFactory;
import com.cms.plugin.oe.OrderEntryTaskController;
import com.cms.plugin.oe.editors.TestOrderQuantityChangedListener;
import com.cms.plugin.oe.editors.TestOrderQuantityEditor;
import com.cms.plugin.oe.order.orderitem.OrderItem;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * OrderItem component for general order item editing.
 */
public class GeneralPanel extends InsetPanel {
    
    private CmsLabel lblPartNumber;
    private CmsLabel lblDescription;
    private CmsLabel lblQuantityOrdered;
    private CmsLabel lblUnitPrice;
    private CmsLabel lblTaxGroup;
    private CmsLabel lblTaxType;
    private CmsLabel lblGlSalesCode;
    private CmsLabel lblMajorSalesCode;
    private CmsLabel lblMinorSalesCode;
    private CmsLabel lblHandlingFee;
    
    private CmsTextField txtPart;
    private CmsTextArea txtDescription;

    /**
     * Edits the quantity ordered; the order unit of measure is chosen separately in
     * cmbTestQtyOrdered, placed in the next column.
     */
    private TestOrderQuantityEditor quantityEditor;
    private RiggableComboBox cmbTestQtyOrdered;
    
    /**
     * Same editor type as the quantity editor, but its changes are written to the item as the unit
     * price.
     */
    private TestOrderQuantityEditor unitPriceEditor;
    private RiggableComboBox cmbUnitPrice;

    private RiggableCheckBox chkManualPricing;
    private CmsCheckBox chkPriceLock;

    private ChainedComboBox cmbTaxGroup;
    private ChainedComboBox cmbTaxType;
    
    private CmsComboBox cmbGlSalesCode;
    private ChainedComboBox cmbMajorSalesCode;
    private ChainedComboBox cmbMinorSalesCode;
    
    private CmsTextField txtHandlingFee;

    private JPanel viewPanel;
    private OrderItem orderItem;
    
    /**
     * Compared with OrderItemPanel.UPDATE in init() to decide whether chkPriceLock is added to the
     * form.
     */
    private int mode;
    
    /**
     * Set by updateView() for the whole refresh; every listener that writes to the item returns
     * early while it is true.
     */
    private boolean updatingView = false;
    
    /**
     * Leaves orderItem null; setOrderItem() supplies it later.
     */
    public GeneralPanel(int mode){
        super();
        this.mode = mode;
    }

    /**
     * A null item is accepted: updateView() then clears the controls. init() must have run,
     * because updateView() uses the controls.
     */
    public  void setOrderItem(OrderItem oItem){
        this.orderItem = oItem;
        updateView();
    }
    
    /**
     * Unlike setOrderItem(), this does not call updateView(), so the controls stay empty until
     * setOrderItem() is called.
     */
    public  GeneralPanel(OrderItem oItem, int mode){
        super();
        this.mode = mode;
        this.orderItem = oItem;
    }
  
    
    /**
     * Builds all controls and must run once before any other method that touches them; it ends by
     * calling linkUI().
     */
    public void init(){
        
        // Declared final because the manual pricing listener below reads it when it shows its
        // dialog.
        final ResourceBundle uiText = OrderEntryTaskController.getBundle();
        
        lblPartNumber       = new CmsLabel(uiText.getString("partNumber") + ":");
        lblDescription      = new CmsLabel(uiText.getString("description") + ":");
        lblQuantityOrdered  = new CmsLabel(uiText.getString("quantityOrdered") + ":");
        lblUnitPrice        = new CmsLabel(uiText.getString("unitPrice") + ":");
        lblTaxGroup         = new CmsLabel(uiText.getString("taxGroup") + ":");
        lblTaxType          = new CmsLabel(uiText.getString("taxRate") + ":");
        lblGlSalesCode      = new CmsLabel(uiText.getString("glSalesCode") + ":");
        lblMajorSalesCode   = new CmsLabel(uiText.getString("majorSalesCode") + ":");
        lblMinorSalesCode   = new CmsLabel(uiText.getString("minorSalesCode") + ":");
        lblHandlingFee      = new CmsLabel(uiText.getString("handlingFee") + ":");
        
        txtPart         = new CmsTextField();
        txtDescription  = new CmsTextArea();
        // Display the description in a monospaced font
        txtDescription.setFont(CmsUIDefaults.getMonospacedFont());
     	// Document that limits the description to 10 counted lines, where a line ends at a newline
     	// or after 30 characters without one.
     	txtDescription.setDocument(new GenericDocument(300, false){
     		private int lineCount = 0;
     		int lastReturnIndex = 0;
     		int charactersSinceLastNewLine = 0;
     		// Rescans the whole current text and leaves lineCount and charactersSinceLastNewLine
     		// set for insertString(). A line is counted at each newline and when the index reaches
     		// lastReturnIndex + 30; with lastReturnIndex at 0, a 65-character text without
     		// newlines counts 2, at indexes 30 and 60.
     		private int getCurrentLineCount(){
     			lineCount = 0;
     			charactersSinceLastNewLine  = 0;
     			char sArray[] = txtDescription.getText().toCharArray();
     			for(int i=0; i<sArray.length; i++){
     				charactersSinceLastNewLine++;
     				if(sArray[i] == '\n'){
     					lineCount++;
     					lastReturnIndex = i;
     					charactersSinceLastNewLine = 0;
     				}
     				if(i == lastReturnIndex+ 30){
     					lineCount++;
     					lastReturnIndex = i;
     					charactersSinceLastNewLine = 0;
     				}
     			}
     			return lineCount;
     		}
     		
     		public void insertString(int offset, String s, AttributeSet attributeSet) throws BadLocationException{

     			// The return value is ignored; the call is made for the two counters it leaves in
     			// the fields, which the loop below continues from.
     			getCurrentLineCount();
     			
     			// cancel insert if we've already reached 10 lines of text.
     			if(lineCount >= 10){
     				return;
     			}
     			// Counts the inserted characters as if they followed the end of the existing text,
     			// whatever the offset is.
     			char charArray[] = s.toCharArray();
     			for(int i=0; i < charArray.length; i++){
     				charactersSinceLastNewLine++;
     				if(charArray[i] == '\n'){
     					lineCount++;
     					lastReturnIndex = i;
     					charactersSinceLastNewLine = 0;
     				}
     				// Wrap by character count: if the existing text ends 25 characters after its
     				// last break, the 5th inserted character brings the count to 30 and starts a
     				// new line.
     				if(charactersSinceLastNewLine >= 30){
     					lineCount++;
     					lastReturnIndex = i;
     					charactersSinceLastNewLine = 0;
     				}
     				// the 10 line limit has been reached;
     				// insert only the text before this character.
     				if(lineCount == 10){
     					// Keeps characters 0 to i-1 and drops the rest. Example: with 9 lines
     					// counted, inserting "ab\ncd" reaches 10 at the newline (i = 2), so only
     					// "ab" is inserted.
     					s = new String(charArray, 0, i);
     					super.insertString(offset, s, attributeSet);
     					return;
     				}
     			}
     			// Reached only when the insert stays under 10 lines; the whole string is inserted.
     			super.insertString(offset, s, attributeSet);
     		}
     		
     	});
     	txtDescription.setColumns(31);
     	txtDescription.setRows(3);
     	txtDescription.setLineWrap(true);
     	// The scroll pane, not the text area itself, is the component placed in the form.
     	CmsScrollPane descScrollPane = new CmsScrollPane(txtDescription, 22, 31);
        
        quantityEditor  = OEComponentFactory.getOrderQuantityEditor();
        unitPriceEditor = OEComponentFactory.getOrderUnitPriceEditor();
        
        cmbTestQtyOrdered   = OEComponentFactory.getQuantityUnitOfMeasureByPartComboBox();
        cmbUnitPrice        = OEComponentFactory.getPricingUnitOfMeasureByPartComboBox();
        chkManualPricing    = OEComponentFactory.getTESTManualPricingCheckBox();
        chkPriceLock        = new CmsCheckBox(uiText.getString("priceLock"));
        
        // The factory returns the pair as an array; index 0 is used as the tax group box and index
        // 1 as the tax type box.
        ChainedComboBox[] taxBoxes = OEComponentFactory.getTaxCodeChainedComboBoxes();
        cmbTaxGroup = taxBoxes[0];
        cmbTaxType  = taxBoxes[1];
        
        cmbGlSalesCode = OEComponentFactory.getGlExpenseCodeComboBox();
        
        // Same layout as the tax pair: index 0 is the major sales code box and index 1 is the
        // minor sales code box.
        ChainedComboBox[] salesBoxes = OEComponentFactory.getMajorMinorSalesCodeChainedComboBoxes();
        cmbMajorSalesCode = salesBoxes[0];
        cmbMinorSalesCode = salesBoxes[1];
        
        
        // Attach a listener to the manual pricing check box
        chkManualPricing.addItemListener(new ItemListener(){

        	// Lets the listener skip the single event caused by reverting the check box after the
        	// user cancels.
        	boolean lastRequestCancelled = false; // Did the user cancel the manual pricing event?
        	
			public void itemStateChanged(ItemEvent event) {
				
				if(updatingView){ // this is getting called during view update. Don't act on it
					return;
				}
				
				// After a cancel, the next event is the revert done below, so it is skipped and
				// the flag is reset for the following toggle.
				if(lastRequestCancelled){
					lastRequestCancelled = false;
					return;
				}
				
				boolean isUseManualPricing = (event.getStateChange() == ItemEvent.SELECTED);
				
				// we are toggling manual pricing, ask if discounts should be rebuilt.
				int input = JOptionPane.showOptionDialog(GeneralPanel.this, uiText.getString("rebuildDiscountsMessage"), uiText.getString("rebuildDiscounts"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, null, null);
				
				// Cancel puts the check box back and leaves the item unchanged.
				if(input == JOptionPane.CANCEL_OPTION){

					// Set the last request cancelled flag.  The request made below will reset the
					// manual pricing check box to the value that it was before the user selected the
					// value that caused this event to be fired.  So once that request is made, we need
					// to ignore it.
					lastRequestCancelled = true;
					
					// Set the manual pricing check box to the value that it was before the user selected the
					// value that caused this event to be fired.  This will be the opposite of the current
					// isUseManualPricing value.
					GeneralPanel.this.chkManualPricing.setSelected(!isUseManualPricing);
					return;
				}else if(input == JOptionPane.YES_OPTION){
					// Unlike the listeners in linkUI(), this path has no null check, so an item
					// must be set before the box can be toggled.
					GeneralPanel.this.orderItem.getPriceInfo().setRebuildDiscounts(true);
				}else{ // JOptionPane.NO_OPTION
					GeneralPanel.this.orderItem.getPriceInfo().setRebuildDiscounts(false);	
				}
					
				// Stored only after the rebuild-discounts choice has been recorded on the same
				// price info.
				GeneralPanel.this.orderItem.getPriceInfo().setUseManualPricing(isUseManualPricing);

				// Turning manual pricing on for a price-locked item disables the box; the price
				// lock listener enables it again when the lock is removed and a price list is set.
				if(isUseManualPricing && orderItem.isPriceLocked()){
					GeneralPanel.this.chkManualPricing.setEnabled(false);
				}
				
				// Enable the price box depending on if we are using "manual pricing" or not
				unitPriceEditor.setEnabled(isUseManualPricing);
			}

        });
        
        // Numeric document for the handling fee
        txtHandlingFee = new CmsTextField(new DoubleDocument(3, 2));
        
        // Five columns: label, gap, two value columns of equal width with no gap between them. The
        // 21 rows alternate content and gaps, so the controls sit in odd rows 1 to 21, and the
        // 15dlu gap in row 4 separates the description from the rows below.
        FormLayout layout = new FormLayout(
                            FormConstants.LABEL_COLUMN_WIDTH + ", 3dlu, " + FormConstants.HALF_VALUE_COLUMN_WIDTH + ",0dlu," + FormConstants.HALF_VALUE_COLUMN_WIDTH,
                            "p, 3dlu," +
                            "p,15dlu," +
                            "p,3dlu," +
                            "p,3dlu," +
                            "p,3dlu, " +
                            "p,3dlu," +
                            "p,3dlu," +
                            "p,3dlu," +
                            "p,3dlu," +
                            "p, 3dlu, p");
        
        // Columns 3 and 5 share the same width
        layout.setColumnGroups(new int[][] {{3,5}});
        
        PanelBuilder builder = new PanelBuilder(layout);
        CellConstraints cc = new CellConstraints();
        
        // Labels go in column 1; single-value controls span columns 3 to 5 through xyw, while each
        // editor sits in column 3 with its unit-of-measure combo or the price lock box in column
        // 5.
        builder.add(lblPartNumber,              cc.xy(1, 1));
        builder.add(lblDescription,             cc.xy(1, 3, CellConstraints.LEFT, CellConstraints.TOP));
        builder.add(lblQuantityOrdered,         cc.xy(1, 5));
        builder.add(lblUnitPrice,               cc.xy(1, 7));
        builder.add(lblTaxGroup,                cc.xy(1, 11));
        builder.add(lblTaxType,                 cc.xy(1, 13));
        builder.add(lblGlSalesCode,             cc.xy(1, 15));
        builder.add(lblMajorSalesCode,          cc.xy(1, 17));
        builder.add(lblMinorSalesCode,          cc.xy(1, 19));
        builder.add(lblHandlingFee,             cc.xy(1, 21));
        builder.add(txtPart,                    cc.xyw(3,1,3));
        builder.add(descScrollPane,             cc.xyw(3,3,3, CellConstraints.LEFT, CellConstraints.TOP));
        builder.add(quantityEditor,             cc.xy(3,5));
        builder.add(unitPriceEditor,            cc.xy(3,7));
        builder.add(chkManualPricing,        	cc.xy(3,9));
        
        // chkPriceLock is created and given listeners in every mode, but it is only shown in
        // UPDATE mode.
        if (mode == OrderItemPanel.UPDATE){
        	builder.add(chkPriceLock,				cc.xy(5,9));
        }
        
        builder.add(cmbTaxGroup,                cc.xyw(3,11,3));
        builder.add(cmbTaxType,                 cc.xy(3,13));
        builder.add(cmbGlSalesCode,             cc.xyw(3,15,3));
        builder.add(cmbMajorSalesCode,          cc.xyw(3,17,3));
        builder.add(cmbMinorSalesCode,          cc.xyw(3,19,3));
        builder.add(txtHandlingFee,             cc.xyw(3,21,3));
        builder.add(cmbTestQtyOrdered,          cc.xy(5,5));
        builder.add(cmbUnitPrice,               cc.xy(5,7));

        viewPanel = builder.getPanel();
        
        // Weights of 1.0 with BOTH fill let the form take all the space of this panel, anchored to
        // the top.
        setLayout(new GridBagLayout());
        add(viewPanel, new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTH,
                                                             GridBagConstraints.BOTH,
                                                             FormConstants.FILLER_INSETS,
                                                             0,0));
        // Runs last because it registers listeners on controls created above.
        linkUI();
    }
    

    /**
     * Attach listeners that transfer changes from the controls to the item.
     */
    private void linkUI(){
    	
    	// Price Lock listener needs to update the manual pricing check box
    	chkPriceLock.addItemListener(new ItemListener(){

			// Keeps the manual pricing box consistent with the lock state and records the lock on
			// the item.
			public void itemStateChanged(ItemEvent event) {
				
				if(updatingView){ // this is getting called during view update. Don't act on it
					return;
				}

				// Locking while manual pricing is in use disables the manual pricing box so that
				// it cannot be toggled.
				if(event.getStateChange() == ItemEvent.SELECTED){
					orderItem.setPriceLocked(true);
					if(orderItem.getPriceInfo().isUseManualPricing()){
						chkManualPricing.setEnabled(false);
					}
				}else{
					// On unlock, manual pricing can be chosen only when the item has a non-null,
					// non-empty price list; its selection is reset from the item.
					if(orderItem.getPriceInfo().getPriceList() != null
							&& !orderItem.getPriceInfo().getPriceList().equals("")){
						chkManualPricing.setEnabled(true);
						chkManualPricing.setSelected(orderItem.getPriceInfo().isUseManualPricing());
					}else{
						chkManualPricing.setEnabled(false);
					}
				}
				// Records the lock state for both branches; in the locked branch this repeats the
				// earlier call.
				orderItem.setPriceLocked(event.getStateChange() == ItemEvent.SELECTED);
			}

		});
    	
    	
    	// Note: the manual pricing listener is set up in init(), not here.
    	
    	// Do data transfers when controls are changed.
    	txtDescription.addFocusListener(new FocusAdapter(){
            // The description reaches the item only when focus leaves the area, and then as the
            // full text, lines included.
            public void focusLost(FocusEvent fe){
            	if(orderItem == null){
            		return;
            	}
            	orderItem.getDescriptions().setDescriptiveText(GeneralPanel.this.txtDescription.getText());
            }
        });
    	
    	quantityEditor.addOrderQuantityChangedListener(new TestOrderQuantityChangedListener(){
            // The item argument is not used; the change is applied to the panel's orderItem, which
            // must be set.
            public void quantityChanged(OrderItem item, double newQuantity){
            	// The standard pack warning flag is set before the new quantity is stored.
            	orderItem.getItemQuantity().setWarnOnStandardPackError(true);
            	orderItem.getItemQuantity().setQuantityOrderedOrderUnits(newQuantity);
            }
        });
            
    	cmbTestQtyOrdered.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		// Combo boxes also fire DESELECTED for the old choice; only the newly selected
        		// unit of measure is handled.
        		if(event.getStateChange() == ItemEvent.SELECTED && !updatingView && orderItem != null){
        			// If the new order unit of measure is not the same as the one in the
        			// current item, then it is considered to have changed.
        			if(!orderItem.getItemQuantity().getOrderUnitOfMeasure().equals(event.getItem().toString())){
        				// Selecting the unit the item already has still stores it but does not set
        				// the warning flag.
        				orderItem.getItemQuantity().setWarnOnStandardPackError(true);
        			}
        			orderItem.getItemQuantity().setOrderUnitOfMeasure(event.getItem().toString());
        		}
            }
        });
      
    	// Reuses the quantity-changed listener type; here the value is the new unit price.
    	unitPriceEditor.addOrderQuantityChangedListener(new TestOrderQuantityChangedListener(){
            public void quantityChanged(OrderItem item, double newUnitPrice){
            	orderItem.setUnitPrice(newUnitPrice);
            }
        });
            
        cmbUnitPrice.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		// Also ignores a null selection, which the other combo listeners do not check.
        		if(event.getStateChange() == ItemEvent.SELECTED && event.getItem() != null && !updatingView && orderItem != null){
        			orderItem.getItemQuantity().setPricingUnitOfMeasure(event.getItem().toString());
        		}
            }
        });
         
        // This and the following combo listeners copy the selected item's string into the matching
        // item field, only for SELECTED events outside a view refresh and only when an item is
        // set.
        cmbTaxGroup.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		if(event.getStateChange() == ItemEvent.SELECTED && !updatingView && orderItem != null){
        			orderItem.getItemTaxInfo().setTaxGroupCode(event.getItem().toString());
        		}
            }
        });
 
        cmbTaxType.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		if(event.getStateChange() == ItemEvent.SELECTED && !updatingView && orderItem != null){
        			orderItem.getItemTaxInfo().setTaxRateCode(event.getItem().toString());
        		}
            }
        });

        cmbGlSalesCode.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		if(event.getStateChange() == ItemEvent.SELECTED && !updatingView && orderItem != null){
        			orderItem.setGLExpenseCode(event.getItem().toString());
        		}
            }
        });
   
        cmbMajorSalesCode.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		if(event.getStateChange() == ItemEvent.SELECTED && !updatingView && orderItem != null){
        			orderItem.setMajorSalesCode(event.getItem().toString());
        		}
            }
        });

        cmbMinorSalesCode.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent event){
        		if(event.getStateChange() == ItemEvent.SELECTED && !updatingView && orderItem != null){
        			orderItem.setMinorSalesCode(event.getItem().toString());
        		}
            }
        });
        
        txtHandlingFee.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent fe){
            	if(orderItem == null){
            		return;
            	}
            	// Any text that does not parse, including an empty field, is stored as 0; for
            	// example "abc" sets a handling fee percentage of 0.
            	double discPer;
            	// unparsable text counts as no handling fee
            	try{
            		discPer = Double.parseDouble(txtHandlingFee.getText());
            	}catch(NumberFormatException e){
            		discPer = 0;
            	}
            	orderItem.setHandlingFeePercentage(discPer);
            }
        });
    }
    
    /**
     * Refresh the ui with data from the item.
     */
    private void updateView(){
    	
    	// Set first so that none of the setter calls below write back into the item through the
    	// listeners.
    	updatingView = true;

    	// The flag must be reset on this early return as well, or every later control change would
    	// be ignored.
    	if(orderItem == null){
    		clear();
    		updatingView = false;
    		return;
    	}
    	
    	txtPart.setText(orderItem.getPartNumber());

    	// Display all descriptions, each followed by a newline character.
    	try {
    		// Descriptions are joined with a trailing newline each, so "A" and "B" become
    		// "A\nB\n"; appending goes through the document's 10-line limit, so text past that
    		// limit is dropped.
    		txtDescription.setText("");
			for(int i=0; i<orderItem.getDescriptions().getDescriptionCount(); i++){
				txtDescription.append(orderItem.getDescriptions().getDescription(i).getDescription() + "\n");
			}
		} catch (IndexOutOfBoundsException e) {
			// An index error while reading the descriptions replaces the whole text with "N/A".
			txtDescription.setText("N/A");
		}

    	// The editor is given the item before its text is set.
    	quantityEditor.setItem(orderItem);
        quantityEditor.setText(""+orderItem.getItemQuantity().getQuantityOrderedOrderUnits());
        cmbTestQtyOrdered.setSelectedItem(orderItem.getItemQuantity().getOrderUnitOfMeasure());
        // The action passes the panel's orderItem to each listener under the key "OrderItem"; the
        // unit price combo gets the same action.
        cmbTestQtyOrdered.setAction(new RiggableChange(){
            public void fire(RiggableChangeListener listener){
                listener.changeEvent("OrderItem",orderItem);
            }
        });
        
        cmbUnitPrice.setSelectedItem(orderItem.getItemQuantity().getPricingUnitOfMeasure());
        cmbUnitPrice.setAction(new RiggableChange(){
            public void fire(RiggableChangeListener listener){
                listener.changeEvent("OrderItem",orderItem);
            }
        });
        unitPriceEditor.setItem(orderItem);
        unitPriceEditor.setText(""+orderItem.getUnitPrice());
        
        cmbTaxGroup.setSelectedItem(orderItem.getItemTaxInfo().getTaxGroupCode());
        cmbTaxType.setSelectedItem(orderItem.getItemTaxInfo().getTaxRateCode());
        cmbGlSalesCode.setSelectedItem(orderItem.getGLExpenseCode());
        cmbMajorSalesCode.setSelectedItem(orderItem.getMajorSalesCode());
        cmbMinorSalesCode.setSelectedItem(orderItem.getMinorSalesCode());
        txtHandlingFee.setText(""+orderItem.getHandlingFeePercentage());
        
        chkManualPricing.setAction(new RiggableChange(){
            public void fire(RiggableChangeListener listener){
                listener.changeEvent("ManualPricing",orderItem);
            }
        });
        
        // With manual pricing in use, the box shows checked only when the item is not price
        // locked, but the unit price editor is enabled either way. Without manual pricing, the box
        // is enabled and unchecked and the price editor is disabled.
        if(orderItem.getPriceInfo().isUseManualPricing()){
            chkManualPricing.setSelected(!orderItem.isPriceLocked());
        	unitPriceEditor.setEnabled(true); // Enable price box because manual pricing is checked
        }else{
        	chkManualPricing.setEnabled(true);
        	chkManualPricing.setSelected(false);
        	unitPriceEditor.setEnabled(false);
        }
        
        // The lock box mirrors the item even when it is not shown in the form.
        if(orderItem.isPriceLocked()){
        	chkPriceLock.setSelected(true);
        }else{
        	chkPriceLock.setSelected(false);        	
        }
        
        // Done populating the fields.  Don't send any more changed events.
        updatingView = false;
    }
    
    /**
     * Called by updateView() for a null item while updatingView is true. Called directly, the flag
     * stays as it is. The quantity unit combo and the check boxes are left unchanged, and the
     * handling fee shows "0" instead of being blank.
     */
    public void clear(){
        txtPart.setText("");
        txtDescription.setText("");
        quantityEditor.setText("");
        unitPriceEditor.setText("");
        
        cmbUnitPrice.setSelectedItem("");
        cmbTaxGroup.clearSelection();
        cmbTaxType.clearSelection();
        cmbGlSalesCode.setSelectedItem("");
        cmbMajorSalesCode.clearSelection();
        cmbMinorSalesCode.clearSelection();
        txtHandlingFee.setText("0");
    }
    
    /**
     * Enables or disables every descendant, then applies the pricing rules. Those rules run
     * whatever b is: with a non-empty price list, manual pricing is enabled and resynced and the
     * unit price editor follows it; otherwise manual pricing is enabled unless the item is locked
     * and the unit price editor is enabled.
     */
    public  void setEnabled(boolean b){
        Component[] components = Util.getChildrenRecursive(this);
        for(int x = 0; x < components.length; x++){
            components[x].setEnabled(b);
        }
        
        if (orderItem != null) {
            if((orderItem.getPriceInfo().getPriceList() != null
            		&& !orderItem.getPriceInfo().getPriceList().equals(""))){
            	chkManualPricing.setEnabled(true);
            	chkManualPricing.setSelected(orderItem.getPriceInfo().isUseManualPricing());
            	unitPriceEditor.setEnabled(orderItem.getPriceInfo().isUseManualPricing());
            }else{
            	chkManualPricing.setEnabled(!orderItem.isPriceLocked());
            	unitPriceEditor.setEnabled(true);            	
            }
        }

        // Don't allow the part to be modified.
        if(txtPart != null){
        	// The part number stays disabled in every case.
        	txtPart.setEnabled(false);
        }
    }
    
    /**
     * Toggles editability of the individual controls. Disabling returns early after turning off
     * the pricing controls; enabling also disables the part field, enables price lock and typing
     * in the unit price, then applies the same price list rules as setEnabled(), but only when an
     * item is set.
     */
    public void setUIEditable(boolean b){
      cmbMajorSalesCode.setEnabled(b);
      cmbMinorSalesCode.setEnabled(b);
      cmbTaxGroup.setEnabled(b);
      cmbTaxType.setEnabled(b);
      cmbTestQtyOrdered.setEnabled(b);
      quantityEditor.setEnabled(b);
      cmbUnitPrice.setEnabled(b);
      cmbGlSalesCode.setEnabled(b);
        quantityEditor.setEditable(b);
      txtDescription.setEditable(b);
      txtHandlingFee.setEditable(b);
      if(b == false){
        chkManualPricing.setEnabled(false);
        unitPriceEditor.setEditable(false);
        chkPriceLock.setEnabled(false);
        return;
      }   
      
      //make sure part is not enabled
      txtPart.setEnabled(false);
      if(orderItem == null){
    	  return;
      }
      
      chkPriceLock.setEnabled(true);
      unitPriceEditor.setEditable(true); // Always allow typing in the unit price field.
      
      if(orderItem.getPriceInfo().getPriceList() != null
      		&& !orderItem.getPriceInfo().getPriceList().equals("")){
      	chkManualPricing.setEnabled(true);
      	chkManualPricing.setSelected(orderItem.getPriceInfo().isUseManualPricing());
      	unitPriceEditor.setEnabled(orderItem.getPriceInfo().isUseManualPricing());
      }else{
      	chkManualPricing.setEnabled(!orderItem.isPriceLocked());
      	unitPriceEditor.setEnabled(true);            	
      }
      
    }
    
    /**
     * Applies the cursor to each component returned by Util.getChildrenRecursive(this), instead of
     * calling the superclass method.
     */
    public  void setCursor(Cursor cursor){
            
        Component[] components = Util.getChildrenRecursive(this);
        for(int x = 0; x < components.length; x++){
            components[x].setCursor(cursor);
        }
    }

}
