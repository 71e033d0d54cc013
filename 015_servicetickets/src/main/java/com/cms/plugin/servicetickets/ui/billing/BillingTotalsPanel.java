/*
 * Shows a ticket's billing totals in a read-only grid, with labour, parts, miscellaneous,
 * subtotal, taxes and amount to pay for completed work beside an estimate for uncompleted work,
 * plus a grand total. The constructor registers the panel as a listener on the BillingTotals
 * model, builds the labels and lays them out. Each dataModelUpdated call copies every amount from
 * the model into its label, always on the Swing event thread. Until the model first notifies,
 * every numeric label shows placeholder text.
 */
package com.cms.plugin.servicetickets.ui.billing;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsNumericLabel;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.servicetickets.ServiceTicketsTaskController;
import com.cms.plugin.servicetickets.models.BillingTotals;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.ComponentFactory;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BillingTotalsPanel extends InsetPanel implements DataModelListener {
	/**
	 * Static, so it is shared by all instances; each constructor reassigns it before any label is
	 * built, because the static buildLabel reads it.
	 */
	private static ResourceBundle uiText;
	
	private BillingTotals model;
	private static Logger logger = LogManager.getLogger(BillingTotalsPanel.class);
	
	private CmsLabel lblCompleted;
	private CmsLabel lblUncompleted;
	private CmsLabel lblLabour;
	private CmsLabel lblParts;
	private CmsLabel lblMisc;
	private CmsLabel lblSubtotal;
	private CmsLabel lblTaxes;
	private CmsLabel lblToPay;
	private CmsLabel lblTotalToPayAndEstimate;
	
	private CmsNumericLabel numlblCompLabour;
	private CmsNumericLabel numlblCompParts;
	private CmsNumericLabel numlblCompMisc;
	private CmsNumericLabel numlblCompSubtotal;
	private CmsNumericLabel numlblCompTaxes;
	private CmsNumericLabel numlblCompToPay;
	
	private CmsNumericLabel numlblEstLabour;
	private CmsNumericLabel numlblEstParts;
	private CmsNumericLabel numlblEstSubtotal;
	private CmsNumericLabel numlblEstTaxes;
	private CmsNumericLabel numlblEstToPay;
	
	private CmsLabel numlblTotalToPayAndEstimate;
	
	/**
	 * The panel registers itself with the model before its labels exist, so a notification
	 * arriving during construction could reach setBillingTotals while the numeric fields are still
	 * null.
	 */
	public BillingTotalsPanel(BillingTotals t) {
		uiText=ServiceTicketsTaskController.getBundle();
		this.model=t;
		t.addDataModelListener(this);
		// These two headings call getString directly, so a missing key throws
		// MissingResourceException out of the constructor instead of falling back as buildLabel
		// does.
		lblCompleted = new CmsLabel(uiText.getString("completed"));
		lblUncompleted = new CmsLabel(uiText.getString("uncompleted(estimate)"));
		lblLabour=buildLabel("labour");
		lblParts=buildLabel("parts");
		lblMisc=buildLabel("miscellaneous");
		lblSubtotal=buildLabel("subtotal");
		lblTaxes=buildLabel("taxes");
		lblToPay=buildLabel("toPay");
		lblTotalToPayAndEstimate=buildLabel("totalToPayAndEstimate");
		
		// One DoubleDocument instance is passed to every numeric label in this panel.
		DoubleDocument doc = new DoubleDocument(11,2);
		// Each numeric label starts out showing the document's maximum value as text, and keeps it
		// until the first model update replaces it.
		String demoAmountText = Double.toString(doc.getMaxValue());
		
		numlblCompLabour = new CmsNumericLabel(doc);
		numlblCompParts = new CmsNumericLabel(doc);
		numlblCompMisc = new CmsNumericLabel(doc);
		numlblCompSubtotal = new CmsNumericLabel(doc);
		numlblCompTaxes = new CmsNumericLabel(doc);
		numlblCompToPay = new CmsNumericLabel(doc);
		numlblCompLabour.setText(demoAmountText);
		numlblCompParts.setText(demoAmountText);
		numlblCompMisc.setText(demoAmountText);
		numlblCompSubtotal.setText(demoAmountText);
		numlblCompTaxes.setText(demoAmountText);
		numlblCompToPay.setText(demoAmountText);
		
		numlblEstLabour = new CmsNumericLabel(doc);
		numlblEstParts = new CmsNumericLabel(doc);
		numlblEstSubtotal = new CmsNumericLabel(doc);
		numlblEstTaxes = new CmsNumericLabel(doc);
		numlblEstToPay = new CmsNumericLabel(doc);
		numlblEstLabour.setText(demoAmountText);
		numlblEstParts.setText(demoAmountText);
		numlblEstSubtotal.setText(demoAmountText);
		numlblEstTaxes.setText(demoAmountText);
		numlblEstToPay.setText(demoAmountText);
		
		numlblTotalToPayAndEstimate = new CmsNumericLabel(doc);
		numlblTotalToPayAndEstimate.setText(demoAmountText);
		
		// Runs last because the layout adds the label fields, which must already be assigned.
		init();
	}
	
	/**
	 * Copies all twelve amounts from the model into their labels. Double.toString formats each
	 * value, so 12.5 shows as "12.5" and values of 10 million or more use exponent form, such as
	 * "1.0E7".
	 */
	private void setBillingTotals(){
		if(SwingUtilities.isEventDispatchThread()){
			numlblCompLabour.setText(Double.toString(model.getCompletedLabour()));
			numlblCompParts.setText(Double.toString(model.getCompletedParts()));
			numlblCompMisc.setText(Double.toString(model.getCompletedMisc()));
			numlblCompSubtotal.setText(Double.toString(model.getCompletedSubtotal()));
			numlblCompTaxes.setText(Double.toString(model.getCompletedTaxes()));
			numlblCompToPay.setText(Double.toString(model.getCompletedToPay()));
			numlblEstLabour.setText(Double.toString(model.getUncompletedLabour()));
			numlblEstParts.setText(Double.toString(model.getUncompletedParts()));
			numlblEstSubtotal.setText(Double.toString(model.getUncompletedSubtotal()));
			numlblEstTaxes.setText(Double.toString(model.getUncompletedTaxes()));
			numlblEstToPay.setText(Double.toString(model.getUncompletedToPay()));
			numlblTotalToPayAndEstimate.setText(Double.toString(model.getTotalToPayAndEstimate()));
		}else{
			// Off the event thread, the method reposts itself; the reposted call then runs on the
			// event thread and takes the first branch.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					setBillingTotals();
					
				}
			});
		}
	}
	
	/**
	 * Called by the model on each change; setBillingTotals handles the thread switch.
	 */
	public void dataModelUpdated() {
		setBillingTotals();
	}
	
	/**
	 * Adds a trailing colon to the bundle text. A missing key is printed and logged at debug
	 * level, and the label shows only ":" so construction carries on.
	 */
	private static final CmsLabel buildLabel(String key){
		try{
			String s=uiText.getString(key);
			return new CmsLabel(s+":");
		}catch(MissingResourceException e){
			System.out.println(key+" not found in properties file");
			logger.debug(key+" not found in properties file");
			return new CmsLabel(":");
		}
	}
	
	/**
	 * Odd rows hold content and even rows are 3dlu gaps. Column 1 holds row labels, column 3 the
	 * completed amounts, and columns 5 and 6 the estimates.
	 */
	private void init(){
		
		FormLayout layout = new FormLayout("90dlu, 3dlu,50dlu,3dlu,50dlu,50dlu", // columns
                "p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p,3dlu, p");        // rows
		CellConstraints cc = new CellConstraints();
		PanelBuilder pb = new PanelBuilder(this, layout);
		ComponentFactory factory = DefaultComponentFactory.getInstance();
		pb.add(factory.createSeparator(uiText.getString("completed"),SwingConstants.CENTER), cc.xy(3, 1)).setBackground(UIPrefs.getBackgroundColor());
		// The estimate heading spans columns 5 and 6, while the estimate values below it sit only
		// in column 5.
		pb.add(factory.createSeparator(uiText.getString("uncompleted(estimate)"),SwingConstants.CENTER), cc.xyw(5,1,2)).setBackground(UIPrefs.getBackgroundColor());
		
		pb.add(lblLabour, cc.xy(1, 3));
		pb.add(numlblCompLabour, cc.xy(3, 3));
		pb.add(numlblEstLabour, cc.xy(5, 3));
		
		pb.add(lblParts, cc.xy(1,5));
		pb.add(numlblCompParts, cc.xy(3, 5));
		pb.add(numlblEstParts, cc.xy(5, 5));
		
		pb.add(lblMisc, cc.xy(1, 7));
		// Miscellaneous has no estimate field, so its row fills only the completed column.
		pb.add(numlblCompMisc, cc.xy(3, 7));
		
		pb.add(lblSubtotal,cc.xy(1, 9));
		pb.add(numlblCompSubtotal, cc.xy(3, 9));
		pb.add(numlblEstSubtotal, cc.xy(5, 9));
		
		pb.add(lblTaxes, cc.xy(1, 11));
		pb.add(numlblCompTaxes, cc.xy(3, 11));
		pb.add(numlblEstTaxes, cc.xy(5, 11));
		
		pb.add(lblToPay, cc.xy(1, 13));
		pb.add(numlblCompToPay, cc.xy(3, 13));
		pb.add(numlblEstToPay, cc.xy(5, 13));
		
		// The grand-total label spans columns 1 to 3, so its value lines up under the estimate
		// column.
		pb.add(lblTotalToPayAndEstimate, cc.xyw(1,15,3));
		pb.add(numlblTotalToPayAndEstimate, cc.xy(5, 15));
	
	}
	
	/**
	 * Standalone demo that shows the panel in a window for an empty BillingTotals, built on the
	 * event thread.
	 */
	public static void main(final String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	BillingTotalsPanel p = new BillingTotalsPanel(new BillingTotals());
            	JFrame f = new JFrame();
                f.setSize(1024, 768);
                f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                f.getContentPane().add(p);
                f.setVisible(true);    
            }
        });
    }
}
