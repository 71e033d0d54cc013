/*
 * Builds the header form of the requisition screen: group code combos, plant, buyer and
 * requisitioner labels, vendor class and factor text fields, suggested vendor and calculation
 * method combos, and a Go button. The constructor loads the resource bundle, then creates the
 * controls, then the captioned labels, then lays everything out on a four-column grid. The view
 * reads selections through the getters, fills the combos by refilling or replacing their models,
 * and attaches listeners to the returned components. setEnabled switches every child and the panel
 * cursor at once.
 */
package com.cms.plugin.requisition.ui;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.ChainedComboBox;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.cms.plugin.requisition.RequisitionTaskController;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

public class RequisitionPartsHeaderPanel extends CmsPanel {

	/**
	 * The major and minor group code combos come as a pair from ComponentFactory; the code getters
	 * read the selected CodeValue from each.
	 */
	private ChainedComboBox majorGrpCodeCmbBox;

	private ChainedComboBox minorGrpCodeCmbBox;

	private CmsComboBox suggestedVendorCmbBox;

	private CmsComboBox calculationMethodCmbBox;

	/**
	 * Plant, buyer and requisitioner are all CmsLabel instances, requisitionerTxtBox included; the
	 * view writes and reads their text.
	 */
	private CmsLabel plant;

	private CmsLabel buyer;

	private CmsLabel requisitionerTxtBox;

	private CmsTextField vendorClassTextBox;

	private CmsTextField factorTextBox;

	private CmsLabel majorCodeLbl;

	private CmsLabel minorCodeLbl;

	private CmsLabel plantLbl;

	private CmsLabel buyerLbl;

	private CmsLabel requisitionerLbl;

	private CmsLabel vendorClassLbl;

	private CmsLabel suggestedVendorLbl;

	private CmsLabel calculationMethodLbl;

	private CmsLabel factorLbl;

	private CmsButton goBtn;

	/**
	 * Text source for every label and for the Go button caption; a key missing from it makes
	 * getString throw MissingResourceException during construction.
	 */
	private ResourceBundle uiText;

	public RequisitionPartsHeaderPanel() {
		setLayout(new GridBagLayout());
		// The bundle is loaded before build because buildControls and buildLabels both read
		// captions from it.
		uiText = RequisitionTaskController.getBundle();
		build();
	}

	private void build() {
		// Labels and controls must exist before buildLayout adds them to the grid; running it
		// first would fail on null components.
		buildControls();
		buildLabels();
		buildLayout();
	}

	private void buildControls() {

		// The factory returns the two combos as an array. Element 0 becomes the major code box and
		// element 1 the minor code box, and both are pinned to 200 by 18.
		ChainedComboBox[] majorMinorGroupCodeChainedComboBoxes = ComponentFactory
				.getMajorMinorGroupCodeChainedComboBoxes();
		majorGrpCodeCmbBox = majorMinorGroupCodeChainedComboBoxes[0];
		majorGrpCodeCmbBox.setPreferredSize(new Dimension(200, 18));
		majorGrpCodeCmbBox.setMinimumSize(new Dimension(200, 18));
		majorGrpCodeCmbBox.setMaximumSize(new Dimension(200, 18));

		minorGrpCodeCmbBox = majorMinorGroupCodeChainedComboBoxes[1];
		minorGrpCodeCmbBox.setPreferredSize(new Dimension(200, 18));
		minorGrpCodeCmbBox.setMinimumSize(new Dimension(200, 18));
		minorGrpCodeCmbBox.setMaximumSize(new Dimension(200, 18));

		plant = new CmsLabel();
		buyer = new CmsLabel();
		requisitionerTxtBox = new CmsLabel();
		vendorClassTextBox = new CmsTextField();
		// The vendor class field gets a GenericDocument and a fixed 20 by 18 size, narrower than
		// the other inputs, which are 200 by 18.
		vendorClassTextBox.setDocument(new GenericDocument(1, true));
		vendorClassTextBox.setSize(20, 18);
		vendorClassTextBox.setPreferredSize(new Dimension(20, 18));
		vendorClassTextBox.setMinimumSize(new Dimension(20, 18));
		vendorClassTextBox.setMaximumSize(new Dimension(20, 18));

		// Both combos start with an empty-named CmsComboBoxModel. Because it is a
		// CmsComboBoxModel, the view's setSuggestedVendor refills it in place, whereas
		// setCalculationMethod replaces it outright.
		suggestedVendorCmbBox = createSuggestedVendorCmbBox();
		suggestedVendorCmbBox.setSize(new Dimension(200, 18));
		suggestedVendorCmbBox.setPreferredSize(new Dimension(200, 18));
		suggestedVendorCmbBox.setMinimumSize(new Dimension(200, 18));
		suggestedVendorCmbBox.setMaximumSize(new Dimension(200, 18));

		calculationMethodCmbBox = createCalculatedMethodCmbBox();
		calculationMethodCmbBox.setSize(new Dimension(200, 18));
		calculationMethodCmbBox.setPreferredSize(new Dimension(200, 18));
		calculationMethodCmbBox.setMinimumSize(new Dimension(200, 18));
		calculationMethodCmbBox.setMaximumSize(new Dimension(200, 18));

		factorTextBox = new CmsTextField();
		factorTextBox.setSize(new Dimension(200, 18));
		// The factor field uses a DoubleDocument instead of the default text document; its fixed
		// size matches the combos above it in column 3.
		factorTextBox.setDocument(new DoubleDocument(5, 2));
		factorTextBox.setPreferredSize(new Dimension(200, 18));
		factorTextBox.setMinimumSize(new Dimension(200, 18));
		factorTextBox.setMaximumSize(new Dimension(200, 18));

		goBtn = new CmsButton("" + uiText.getString("getParts"));
	}

	private void buildLabels() {
		majorCodeLbl = new CmsLabel(uiText.getString("majorCode") + ":");
		minorCodeLbl = new CmsLabel(uiText.getString("minorCode") + ":");
		// The later assignments below replace these two labels, so the calculation label shows the
		// calculationMethod text. The calculateMethod key is still read here, so it must be
		// present in the bundle.
		suggestedVendorLbl = new CmsLabel(uiText
		        .getString("suggestedVendor")
		        + ":");
		calculationMethodLbl = new CmsLabel(uiText
		        .getString("calculateMethod")
		        + ":");
		
		plantLbl = new CmsLabel(uiText.getString("plant") + ":");
		buyerLbl = new CmsLabel(uiText.getString("buyer") + ":");
		requisitionerLbl = new CmsLabel(uiText.getString("requisitioner")
		        + ":");
		vendorClassLbl = new CmsLabel(uiText.getString("vendorClass") + ":");

		suggestedVendorLbl = new CmsLabel(uiText
		        .getString("suggestedVendor")
		        + ":");
		calculationMethodLbl = new CmsLabel(uiText
		        .getString("calculationMethod")
		        + ":");
		
		factorLbl = new CmsLabel(uiText.getString("factor") + ":");

	}

	private void buildLayout() {
		// In GridBagLayout, alignment X does not steer placement; the EAST anchor in each label's
		// constraints is what right-aligns it against its field.
		majorCodeLbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
		majorCodeLbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
		suggestedVendorLbl.setAlignmentX(Component.RIGHT_ALIGNMENT);
		calculationMethodLbl.setAlignmentX(Component.RIGHT_ALIGNMENT);

		// The grid has four columns: labels in columns 0 and 2 anchored EAST, inputs in columns 1
		// and 3. Extra width is shared by weightx 0.1, 0.6, 0.1 and 0.4, so column 1 takes the
		// largest part. Row 0 has a top inset of 0 while later rows have 4, giving 8 pixels
		// between rows.
		add(majorCodeLbl, new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
		                0, 4, 3), 0, 0));

		add(minorCodeLbl, new GridBagConstraints(0, 1, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                0, 4, 3), 0, 0));

		add(plantLbl, new GridBagConstraints(0, 2, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                0, 4, 3), 0, 0));

		add(buyerLbl, new GridBagConstraints(0, 3, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                0, 4, 3), 0, 0));

		add(requisitionerLbl, new GridBagConstraints(0, 4, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                0, 4, 3), 0, 0));

		add(majorGrpCodeCmbBox, new GridBagConstraints(1, 0, 1, 1, 0.6, 0.0,
		        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		        new Insets(0, 3, 4, 3), 0, 0));

		add(minorGrpCodeCmbBox, new GridBagConstraints(1, 1, 1, 1, 0.6, 0.0,
		        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 3), 0, 0));

		add(plant, new GridBagConstraints(1, 2, 1, 1, 0.6, 0.0,
		        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 3), 0, 0));

		add(buyer, new GridBagConstraints(1, 3, 1, 1, 0.6, 0.0,
		        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 3), 0, 0));

		add(requisitionerTxtBox, new GridBagConstraints(1, 4, 1, 1, 0.6, 0.0,
		        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 3), 0, 0));

		add(vendorClassLbl, new GridBagConstraints(2, 0, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0,
		                3, 4, 3), 0, 0));

		add(suggestedVendorLbl, new GridBagConstraints(2, 1, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                3, 4, 3), 0, 0));

		add(calculationMethodLbl, new GridBagConstraints(2, 2, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                3, 4, 3), 0, 0));
		
		add(factorLbl, new GridBagConstraints(2, 3, 1, 1, 0.1, 0.0,
		        GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4,
		                3, 4, 3), 0, 0));		

		// Column 3 keeps a 50-pixel right inset. The vendor class field uses fill NONE so it stays
		// 20 pixels wide, while the combos and the factor field stretch horizontally.
		add(vendorClassTextBox, new GridBagConstraints(3, 0, 1, 1, 0.4, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.NONE,
		        new Insets(0, 3, 4, 50), 0, 0));

		add(suggestedVendorCmbBox, new GridBagConstraints(3, 1, 1, 1, 0.4, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 50), 0, 0));

		add(calculationMethodCmbBox, new GridBagConstraints(3, 2, 1, 1, 0.4,
		        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 50), 0, 0));
		
		add(factorTextBox, new GridBagConstraints(3, 3, 1, 1, 0.4,
		        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
		        new Insets(4, 3, 4, 50), 0, 0));
		
		// The Go button sits under the factor field in row 4, keeps its natural size and has a
		// larger bottom inset of 10.
		add(goBtn, new GridBagConstraints(3, 4, 1, 1, 0.4, 0.0,
		        GridBagConstraints.WEST, GridBagConstraints.NONE,
		        new Insets(4, 3,10, 50), 0, 0));
	}

	private CmsComboBox createCalculatedMethodCmbBox() {

		return new CmsComboBox(new CmsComboBoxModel("", false));
	}

	private CmsComboBox createSuggestedVendorCmbBox() {

		return new CmsComboBox(new CmsComboBoxModel("", false));
	}

	/**
	 * Enables or disables every child control as well as the panel, since Swing's setEnabled does
	 * not cascade to children. While disabled, the panel shows the wait cursor.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		majorGrpCodeCmbBox.setEnabled(enabled);
		minorGrpCodeCmbBox.setEnabled(enabled);
		suggestedVendorCmbBox.setEnabled(enabled);
		calculationMethodCmbBox.setEnabled(enabled);
		plant.setEnabled(enabled);
		buyer.setEnabled(enabled);
		requisitionerTxtBox.setEnabled(enabled);
		vendorClassTextBox.setEnabled(enabled);
		factorTextBox.setEnabled(enabled);
		goBtn.setEnabled(enabled);

		if (enabled) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		} else {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	public String getMajorCode() {

		// Reads the model's selected item and returns its code only when it is a CodeValue; no
		// selection gives an empty string.
		Object major = majorGrpCodeCmbBox.getModel().getSelectedItem();

		if ((major != null) && (major instanceof CodeValue)) {
			return ((CodeValue) major).getCode();
		}
		return "";
	}

	public String getMinorCode() {

		Object minor = minorGrpCodeCmbBox.getModel().getSelectedItem();

		if ((minor != null) && (minor instanceof CodeValue)) {
			return ((CodeValue) minor).getCode();
		}
		return "";
	}

	public CmsButton getGoBtn() {
		return goBtn;
	}

	public CmsComboBox getSuggestedVendorCmbBox() {
		return suggestedVendorCmbBox;
	}

	public CmsComboBox getCalculationMethodCmbBox() {
		return calculationMethodCmbBox;
	}

	public CmsLabel getPlant() {
		return plant;
	}

	public CmsLabel getBuyer() {
		return buyer;
	}

	public CmsLabel getRequisitioner() {
		return requisitionerTxtBox;
	}

	public CmsTextField getVendorClassTextBox() {
		return vendorClassTextBox;
	}

	public CmsTextField getFactorTextBox() {
		return factorTextBox;
	}


	public ChainedComboBox getMajorGrpCodeCmbBox() {
		return majorGrpCodeCmbBox;
	}


	/**
	 * Only the field changes: the combo already placed on the grid and the one in the view's focus
	 * order stay as they were, while later getMajorCode calls read the new box.
	 */
	public void setMajorGrpCodeCmbBox(ChainedComboBox majorGrpCodeCmbBox) {
		this.majorGrpCodeCmbBox = majorGrpCodeCmbBox;
	}


	public ChainedComboBox getMinorGrpCodeCmbBox() {
		return minorGrpCodeCmbBox;
	}


	public void setMinorGrpCodeCmbBox(ChainedComboBox minorGrpCodeCmbBox) {
		this.minorGrpCodeCmbBox = minorGrpCodeCmbBox;
	}

}
