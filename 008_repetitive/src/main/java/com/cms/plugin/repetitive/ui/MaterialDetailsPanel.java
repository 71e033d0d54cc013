/*
 * Builds a read-only summary of one material's stock and production figures as caption/value label
 * rows, choosing the rows from the material's type flags. The constructor stores the material and
 * then calls init, which loads the resource bundle and sets up the week-day combo. It then calls
 * buildPanel, which lays out the form once and needs both of those to exist. For manufactured
 * repetitive materials the form also holds a shift panel and the week-day combo. Picking a day
 * rebuilds only the shift panel for that day and passes the day index to every
 * WeekDaySelectionListener kept in the inherited listenerList.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Material;
import com.cms.plugin.repetitive.models.WeekDaySelectionListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Simple panel to display details information on selected material.
 */
public class MaterialDetailsPanel extends CmsPanel {

	private Material material;
	private ResourceBundle uiText = null;
	/**
	 * Holds seven localized day names; its selected index (0 for the first entry, monday) is the
	 * day index used for shift lookups and sent to listeners.
	 */
	private JComboBox weekDaysCmb = new CmsComboBox();
	/**
	 * Created once and refilled in place by buildShiftPanel, so the cell it occupies in mainPanel
	 * stays valid when the day changes.
	 */
	private JPanel shiftPanel = new JPanel();
	/**
	 * When true, a header label showing the material's BOM level is placed above the form.
	 */
	private boolean includeLevelLabel;
	/**
	 * Receives all caption/value rows and goes in the centre of this panel; its border is set in
	 * init.
	 */
	private JPanel mainPanel = new JPanel();
	
	public MaterialDetailsPanel(Material material, boolean includeLevelLabel) {
		this.material = material;
		this.includeLevelLabel = includeLevelLabel;
		// init must run first because buildPanel reads uiText and places weekDaysCmb.
		init();
		buildPanel();
	}
	
	
	/**
	 * Rows are added one at a time: each appendRow is followed by ++row so the next labels land in
	 * the row just created.
	 */
	private void buildPanel() {
		// Clear this panel by removing all its members.
		removeAll();

		// Captions go in column 1 and values in column 3, with fixed widths of 120 and 80; columns
		// 2 and 4 are spacers, and the last one grows. The row spec is empty because rows are
		// appended as needed.
		FormLayout layout = new FormLayout("120,left:5,80,left:5:grow", "");
		PanelBuilder builder = new PanelBuilder(mainPanel, layout);
		setLayout(new BorderLayout());

		if (includeLevelLabel) {
			JLabel lblLevel = new JLabel("Level " + material.getBOMLevel());
			lblLevel.setFont(CmsUIDefaults.getHeaderFont());
			add(lblLevel, BorderLayout.NORTH);
		}

		CellConstraints cc = new CellConstraints();

		// Every ordinary row is 20 pixels high, bottom-aligned and does not grow (weight 0).
		RowSpec rowSpec = new RowSpec(RowSpec.BOTTOM, Sizes.pixel(20), 0);
		
		// Start filling mainPanel from row 1.
		builder.appendRow(rowSpec);
		// Form rows are 1-based; this counter always names the last appended row.
		int row = 1;

		// This is the font used for the captions and values.
		Font valueFont = new JLabel().getFont().deriveFont(11f);

		// Purchased and work-order materials get four rows. The fourth, quantity required, shows
		// the production multiplier value.
		if (material.isPurchased() || material.isWorkOrder()) {
			builder.addLabel(uiText.getString("qoh") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblQOH = builder.addLabel(String.valueOf(material.getQuantityOnHand()), cc.xy(3, row));
			lblQOH.setHorizontalAlignment(SwingConstants.TRAILING);
			lblQOH.setFont(valueFont);
			
			builder.appendRow(rowSpec);
			++row;

			builder.addLabel(uiText.getString("qohWithHeldStock") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblQOHWithHeldStock = builder.addLabel(String.valueOf(material.getQuantityOnHandWithHeldStock()), cc.xy(3, row));
			lblQOHWithHeldStock.setHorizontalAlignment(SwingConstants.TRAILING);
			lblQOHWithHeldStock.setFont(valueFont);
			
			builder.appendRow(rowSpec);
			++row;
			builder.addLabel(uiText.getString("safetyStock") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblSafetyStock = builder.addLabel(String.valueOf(material.getSafetyStockLevel()), cc.xy(3, row));
			lblSafetyStock.setHorizontalAlignment(SwingConstants.TRAILING);
			lblSafetyStock.setFont(valueFont);

			builder.appendRow(rowSpec);
			++row;				
			builder.addLabel(uiText.getString("quantityRequired") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblQtyRequired = builder.addLabel(String.valueOf(material.getProductionMulitiplier()), cc.xy(3, row));
			lblQtyRequired.setHorizontalAlignment(SwingConstants.TRAILING);			
		} else if (material.isOutsideService()) {
			builder.addLabel(uiText.getString("qoh") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblQOH = builder.addLabel(String.valueOf(material.getQuantityOnHand()), cc.xy(3, row));
			lblQOH.setHorizontalAlignment(SwingConstants.TRAILING);
			lblQOH.setFont(valueFont);
			
			builder.appendRow(rowSpec);
			++row;

			builder.addLabel(uiText.getString("qohWithHeldStock") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblQOHWithHeldStock = builder.addLabel(String.valueOf(material.getQuantityOnHandWithHeldStock()), cc.xy(3, row));
			lblQOHWithHeldStock.setHorizontalAlignment(SwingConstants.TRAILING);
			lblQOHWithHeldStock.setFont(valueFont);
			
			builder.appendRow(rowSpec);
			++row;
			builder.addLabel(uiText.getString("safetyStock") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblSafetyStock = builder.addLabel(String.valueOf(material.getSafetyStockLevel()), cc.xy(3, row));
			lblSafetyStock.setHorizontalAlignment(SwingConstants.TRAILING);
			lblSafetyStock.setFont(valueFont);

			builder.appendRow(rowSpec);
			++row;
			builder.addLabel(uiText.getString("balanceAtOS") + ":", cc.xy(1, row)).setFont(valueFont);
			JLabel lblBalanceAtOS = builder.addLabel(String.valueOf(material.getBalanceAtOS()), cc.xy(3, row));
			lblBalanceAtOS.setHorizontalAlignment(SwingConstants.TRAILING);
			lblBalanceAtOS.setFont(valueFont);
		} else {
			// Any other material only gets rows if it is both manufactured and repetitive;
			// otherwise mainPanel is added with no labels.
			if (material.isManufactured() && material.isRepetitive()) {
				// Uses preferred height instead of 20 pixels so the row can fit every line of the
				// shift panel.
				RowSpec rowSpec1 = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0);
				
				builder.addLabel(uiText.getString("qoh") + ":", cc.xy(1, row)).setFont(valueFont);
				JLabel lblQOH = builder.addLabel(String.valueOf(material.getQuantityOnHand()), cc.xy(3, row));
				lblQOH.setHorizontalAlignment(SwingConstants.TRAILING);
				lblQOH.setFont(valueFont);				
				
				builder.appendRow(rowSpec);
				++row;
				builder.addLabel(uiText.getString("qohWithHeldStock") + ":", cc.xy(1, row)).setFont(valueFont);
				JLabel lblQOHWithHeldStock = builder.addLabel(String.valueOf(material.getQuantityOnHandWithHeldStock()), cc.xy(3, row));
				lblQOHWithHeldStock.setHorizontalAlignment(SwingConstants.TRAILING);
				lblQOHWithHeldStock.setFont(valueFont);
				
				builder.appendRow(rowSpec);
				++row;
				
				// For an OS parent, balance at OS is inserted before safety stock, which moves
				// each later row down by one.
				if (material.isParentOS()) {
					// Add a row for balance at OS for OS parents
					builder.addLabel(uiText.getString("balanceAtOS") + ":", cc.xy(1, row)).setFont(valueFont);
					JLabel lblBalanceAtOS = builder.addLabel(String.valueOf(material.getBalanceAtOS()), cc.xy(3, row));
					lblBalanceAtOS.setHorizontalAlignment(SwingConstants.TRAILING);
					lblBalanceAtOS.setFont(valueFont);						

					builder.appendRow(rowSpec);
					++row;					
					
				}
				
				builder.addLabel(uiText.getString("safetyStock") + ":", cc.xy(1, row)).setFont(valueFont);
				
				// A variable safety stock has no single level, so the literal text is shown in
				// place of the number.
				if (material.isVariableSafetyStock()) {
					JLabel jlblVariableSafetyStock = builder.addLabel("variable", cc.xy(3, row));
					jlblVariableSafetyStock.setHorizontalAlignment(SwingConstants.TRAILING);
					jlblVariableSafetyStock.setFont(valueFont);
				} else {
					JLabel lblSafetyStock = builder.addLabel(String.valueOf(material.getSafetyStockLevel()), cc.xy(3, row));
					lblSafetyStock.setHorizontalAlignment(SwingConstants.TRAILING);
					lblSafetyStock.setFont(valueFont);
				}

				builder.appendRow(rowSpec);
				++row;
				builder.addLabel(uiText.getString("runStandardQtyHr") + ":", cc.xy(1, row)).setFont(valueFont);
				JLabel lblRunStandard = builder.addLabel(String.valueOf(material.getRunStandard()), cc.xy(3, row));
				lblRunStandard.setHorizontalAlignment(SwingConstants.TRAILING);
				lblRunStandard.setFont(valueFont);				

				builder.appendRow(rowSpec);
				++row;
				builder.addLabel(uiText.getString("minimumRun") + ":", cc.xy(1, row)).setFont(valueFont);
				JLabel lblMinRun = builder.addLabel(String.valueOf(material.getMinimumRun()), cc.xy(3, row));
				lblMinRun.setHorizontalAlignment(SwingConstants.TRAILING);
				lblMinRun.setFont(valueFont);				
				
				builder.appendRow(rowSpec);
				++row;
				builder.addLabel(uiText.getString("productionMultiplier") + ":", cc.xy(1, row)).setFont(valueFont);
				JLabel lblProdMult = builder.addLabel(String.valueOf(material.getProductionMulitiplier()), cc.xy(3, row));
				lblProdMult.setHorizontalAlignment(SwingConstants.TRAILING);
				lblProdMult.setFont(valueFont);
				
				// Day 0 matches the combo's initial selection set in init.
				buildShiftPanel(0);
				
				builder.appendRow(rowSpec1);
				++row;
				// The shift panel spans columns 1 to 3 (width 3 in xyw), so its own layout gets
				// the caption, gap and value width.
				builder.add(shiftPanel, cc.xyw(1, row, 3));
				
				builder.appendRow(rowSpec);
				++row;
				builder.add(weekDaysCmb, cc.xy(1, row));
			}
		}
		
		add(mainPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Runs before the listener is attached, so setSelectedIndex(0) below does not trigger a
	 * rebuild or notify anyone during construction.
	 */
	private void init() {
		mainPanel.setBorder(CmsUIDefaults.getViewBorder());
		
		uiText = RepetitiveTaskController.getBundle();
		
		// The array order defines the day index: monday is 0 and sunday is 6. Material's shift
		// methods receive this index as dayOfWeek.
		String[] weekDayNames = new String[]{uiText.getString("monday"),
				uiText.getString("tuesday"),
				uiText.getString("wednesday"),
				uiText.getString("thursday"),
				uiText.getString("friday"),
				uiText.getString("saturday"),
				uiText.getString("sunday")};
		
		weekDaysCmb.setModel(new DefaultComboBoxModel<String>(weekDayNames));
		weekDaysCmb.setSelectedIndex(0);
		
		weekDaysCmb.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A change in the combo fires DESELECTED for the old item and SELECTED for the new
				// one; returning early on the former handles each change only once.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				
				int dayOfWeek = ((JComboBox)e.getSource()).getSelectedIndex();
				
				buildShiftPanel(dayOfWeek);
				
				// The shift panel's children were replaced, so layout and painting must be redone
				// for the new rows to appear.
				revalidate();
				repaint();
				
				// Fire all listeners that a day of week was selected
				WeekDaySelectionListener[] listeners = listenerList.getListeners(WeekDaySelectionListener.class);
								
				for (int i = 0; i < listeners.length; ++i) {
					listeners[i].selectionChanged(dayOfWeek);
				}
			}
		});
	}
	
	/**
	 * Writes one row per shift for the day, in sequence order: a "shift N:" caption and a "start -
	 * end" range. It then pads with blank rows.
	 */
	private void buildShiftPanel(int dayOfWeek) {
		shiftPanel.removeAll();

		FormLayout layout = new FormLayout("left:pref:none,left:3dlu:none,left:pref:grow", "");
		PanelBuilder builder = new PanelBuilder(shiftPanel, layout);
		CellConstraints cellConstr = new CellConstraints();

		RowSpec rowSpec = new RowSpec(RowSpec.BOTTOM, Sizes.pixel(20), 0);
		String shiftLabel = uiText.getString("shift") + " ";
		
		// TODO: should the included shifts be displayed in the order of the shift definition,
		// or in ascending order of shift #?
		for (int i = 0; i < material.getShiftCount(dayOfWeek); ++i) {
			// Maps sequence position i to a shift number; the caption and the start and end
			// lookups use that number, not i.
			int shift = material.getShiftForSequence(dayOfWeek, i);
			builder.appendRow(rowSpec);
			// i+1 converts the 0-based sequence position to the form's 1-based row.
			builder.addLabel(shiftLabel + shift + ":", cellConstr.xy(1, i+1));
			builder.addLabel(material.getShiftStart(dayOfWeek, shift).toString() + " - " + 
							material.getShiftEnd(dayOfWeek, shift).toString(), cellConstr.xy(3, i+1));
		}

		// Add empty rows if some days of week have fewer shifts than others
		for (int i = 0; i < material.getMaximumShifts() - material.getShiftCount(dayOfWeek); ++i) {
			// Pads to the maximum shift count so the panel's height stays the same across days.
			// For example, with a maximum of 3 and a day with 2 shifts, one blank row is added; if
			// the day has at least the maximum, the loop does not run.
			builder.appendRow(rowSpec);
			builder.addLabel("\t");
		}
	}
	
	/**
	 * Registered listeners get the selected day index each time a new day is chosen in the combo.
	 */
	public void addWeekDaySelectionListener(WeekDaySelectionListener listener) {
		listenerList.add(WeekDaySelectionListener.class, listener);
	}
	
	public void removeWeekDaySelectionListener(WeekDaySelectionListener listener) {
		listenerList.remove(WeekDaySelectionListener.class, listener);
	}
}
