package com.cms.plugin.repetitive.ui;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsList;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsRadioButton;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.core.Rule;
import com.cms.plugin.repetitive.core.RuleDefinition;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * The panel used to select the scheduling period to create the rules for.
 */
public class RuleDefinitionSchedulePeriodPanel extends CmsPanel {
	/**
	 * Number of shifts in the list. The shift codes in setRule and fillRule cover only three.
	 */
	public final static int MAX_SHIFTS = 3;

	private CmsRadioButton date = new CmsRadioButton();
	private CmsLabel dateTitle = null;
	private CmsRadioButton shift = new CmsRadioButton();
	private CmsLabel shiftTitle = null;

	//Determines which shift to allow scheduling in.
	private CmsList shiftList;
	private CmsScrollPane listScroller = new CmsScrollPane();

	//Resource bundle
	private ResourceBundle uiText = null;

    /**
     * Creates a new <code>RuleDefinitionSchedulePeriodPanel</code>
     * instance.
     *
     */
	public RuleDefinitionSchedulePeriodPanel() {
		super();
		init();
		buildPanel();
	}

	/**
	 * Initialize the panel.
	 */
	private void init() {
		uiText = RepetitiveTaskController.getBundle();

		dateTitle = new CmsLabel(uiText.getString("date"));
		shiftTitle = new CmsLabel(uiText.getString("allowSchedulingOfShifts"));

		DefaultListModel model = new DefaultListModel();
		// The loop fills select with {0, 1, 2}, so all shifts start selected.
		int[] select = new int[MAX_SHIFTS];
		for(int i = 1; i <= MAX_SHIFTS; i++) {
			// Elements are Integer 1 to 3. The renderer shows each as the bundle's "shift" text
			// plus the number.
			model.addElement(i);
			select[i-1] = i-1;
		}
		shiftList = new CmsList(model);
		shiftList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		shiftList.setCellRenderer(new CustomListRenderer());
		shiftList.setVisibleRowCount(3);
		shiftList.setSelectedIndices(select);
		listScroller.setViewportView(shiftList);

		Dimension size = listScroller.getPreferredSize();
		// Widens the scroller by 10 pixels over its preferred width, e.g. 120 becomes 130, while
		// its height is kept.
		listScroller.setPreferredSize(new Dimension(size.width + 10, size.height));

		ButtonGroup group = new ButtonGroup();
		group.add(date);
		group.add(shift);

		date.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					enableGroup1(true);
					enableGroup2(false);
				}
			}
		});

		shift.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
					enableGroup1(false);
					enableGroup2(true);
				}
			}
		});

		// Set after the listeners so the shift row starts enabled and the date title disabled.
		group.setSelected(shift.getModel(), true);
	}

	/**
	 * Building the panel.
	 */
	private void buildPanel() {
		FormLayout layout = new FormLayout("left:3dlu:none,fill:pref:none,left:2dlu:none," +
				"fill:pref:none,left:3dlu:none, left:pref:none, left:3dlu:none",
				"top:3dlu:none,top:pref:none,top:3dlu:none,top:pref:none,top:3dlu:none");
		PanelBuilder pb = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();

		pb.add(date, cc.xy(2, 2));
		pb.add(dateTitle, cc.xyw(4, 2, 2));
		pb.add(shift, cc.xy(2, 4));
		pb.add(shiftTitle, cc.xy(4, 4));
		pb.add(listScroller, cc.xy(6, 4));
	}

	/**
	 * Enable group 1.
	 * @param enabled whether the group is enabled
	 */
	private void enableGroup1(boolean enabled) {
		dateTitle.setEnabled(enabled);
	}

	/**
	 * Enable things in group 2.
	 * @param enabled whether the group is enabled
	 */
	private void enableGroup2(boolean enabled) {
		shiftTitle.setEnabled(enabled);
		listScroller.setEnabled(enabled);
	}

	/**
	 * Set the <code>Rule</code> for this panel.  This panel uses the <code>RuleDefinition</code> for the <code>Rule</code>.
	 * @param rule the rule to show; <code>null</code> shows a new rule
	 */
	public void setRule(Rule rule) {
		if(rule == null) {
			setRule(new Rule());
		} else {
			RuleDefinition def = rule.getDefinition();
			int period = def.getShedulingPeriod();
			int shift = def.getShift();
			// Period 0 means by date, and any other value selects the shift option.
			if(period == 0) {
				this.date.setSelected(true);	//Set the type.
			} else {
				this.shift.setSelected(true);
			}

			// Shift codes: 9 all, 4 first and second, 5 first and third, 6 second and third, 1-3 single shifts.
			if(shift == RuleDefinition.SHIFT_ALL) {
				shiftList.setSelectionInterval(0, 2);
			} else if(shift == RuleDefinition.SHIFT_ONE_TWO) {
				shiftList.setSelectionInterval(0, 1);
			} else if(shift == RuleDefinition.SHIFT_ONE_THREE) {
				shiftList.setSelectedIndices(new int[]{0, 2});
			} else if(shift == RuleDefinition.SHIFT_TWO_THREE) {
				shiftList.setSelectionInterval(1, 2);
			} else if(shift == RuleDefinition.SHIFT_ONE) {
				shiftList.setSelectedIndex(0);
			} else if(shift == RuleDefinition.SHIFT_TWO) {
				shiftList.setSelectedIndex(1);
			} else if(shift == RuleDefinition.SHIFT_THREE) {
				shiftList.setSelectedIndex(2);
			}
		}
	}

	/**
	 * Fill the rule based on the information on the form.
	 * @param rule the rule to fill
	 */
	public void fillRule(Rule rule) {
		RuleDefinition def = rule.getDefinition();

		if(date.isSelected()) {
			def.setSchedulingPeriod(0);
		} else {
			def.setSchedulingPeriod(1);

			// getSelectedIndices is ascending, so pairs arrive as {0,1} giving 4, {0,2} giving 5
			// and {1,2} giving 6, the codes setRule reads.
			int[] selected = shiftList.getSelectedIndices();
			if(selected.length == 3) {
				def.setShift(RuleDefinition.SHIFT_ALL);
			} else if(selected.length == 2) {
				if(selected[0] == 0) {
					if(selected[1] == 1) {
						def.setShift(RuleDefinition.SHIFT_ONE_TWO);
					} else {
						def.setShift(RuleDefinition.SHIFT_ONE_THREE);
					}
				} else if(selected[0] == 1) {
					if(selected[1] == 0) {
						def.setShift(RuleDefinition.SHIFT_ONE_TWO);
					} else {
						def.setShift(RuleDefinition.SHIFT_TWO_THREE);
					}
				} else {
					if(selected[1] == 0) {
						def.setShift(RuleDefinition.SHIFT_ONE_THREE);
					} else {
						def.setShift(RuleDefinition.SHIFT_TWO_THREE);
					}
				}
			} else if(selected.length == 1) {
				if(selected[0] == 0) {
					def.setShift(RuleDefinition.SHIFT_ONE);
				} else if(selected[0] == 1) {
					def.setShift(RuleDefinition.SHIFT_TWO);
				} else {
					def.setShift(RuleDefinition.SHIFT_THREE);
				}
			} else {
				System.out.println("WHAT");
			}
		}
	}

	/**
	 * String renderer used inside the shift JList.
	 *
	 */
	class CustomListRenderer extends CmsLabel implements ListCellRenderer {

		private String shiftText = null;

		/**
		 * Creates a new <code>CustomListRenderer</code> instance.
		 *
		 */
		public CustomListRenderer() {
			super();
			// The label prefix is read once from the bundle and reused for every cell.
			shiftText = RuleDefinitionSchedulePeriodPanel.this.uiText.getString("shift") + " ";
			setOpaque(true);
			setHorizontalAlignment(CENTER);
		}

		/**
		 * Get the list cell renderer component.
		 * @param list the list being rendered
		 * @param value the shift number
		 * @param index the cell index
		 * @param isSelected whether the cell is selected
		 * @param cellHasFocus whether the cell has focus
		 * @return this label, set up for the cell
		 */
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// Uses the table colours from the look and feel, so the list matches table selection
			// styling.
			setBackground(isSelected ? UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.background"));
			setForeground(isSelected ? UIManager.getColor("Table.selectionForeground") : UIManager.getColor("Table.foreground"));
			// The value is the Integer shift number, e.g. 2 shows the prefix followed by "2".
			setText(shiftText + value.toString());
			return this;
		}

	}
}
