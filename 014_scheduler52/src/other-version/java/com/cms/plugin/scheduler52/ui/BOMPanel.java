/*
 * Shows the bill-of-materials part tree of a selected planned production for one week and lets the
 * user step through weeks. productionSelected resets the week to today, stores the production and
 * asks for its top part. The reply reaches setDataModel as MaterialParts, which builds or updates
 * the root PartPanel. The week buttons move the shared start date by seven days and ask again for
 * the top part and for every exploded PartPanel below the root. Each request is first counted with
 * the scheduler's request listener, and setDataModel reports each MaterialParts reply back to it.
 */
package com.cms.plugin.scheduler52.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.scheduler52.SchedulerRequestFactory;
import com.cms.plugin.scheduler52.core.MaterialParts;
import com.cms.production.core.PlannedProduction;
import com.cms.production.ui.ProductionImageLoader;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * UI component for viewing parts BOM and scheduling BOM parts.
 *
 */
public class BOMPanel extends CmsPanel implements CmsDataModelWrapper
{
	private static Logger logger = LogManager.getLogger(BOMPanel.class);

	/**
	 * The scroll pane's viewport holds contentPanel; the button bar is at index 0 and the BOM area
	 * at index 1.
	 */
	private CmsScrollPane scrollPane = new CmsScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

	private PartPanel startPanel;
	private CmsPanel contentPanel = new CmsPanel();
	/**
	 * Null until productionSelected runs; both week buttons do nothing while it is null.
	 */
	private ComplexDate currentBOMWeekStartDate;

	private PlannedProduction selectedProduction;

	private CmsButton previousWeek;

	private CmsButton nextWeek;

	private CmsLabel familyPartLabel = new CmsLabel();

	/**
	 * Constructor
	 *
	 */
	public BOMPanel()
	{
		//content panel
		contentPanel.setName("BOMPanel.contentPanel");
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(buildButtonBarPanel(), BorderLayout.NORTH);
		// Placeholder at index 1; setDataModel always replaces the component at index 1, so this
		// order must be kept.
		contentPanel.add(new CmsPanel(), BorderLayout.CENTER);

		//scroll pane
		scrollPane.setViewportView(contentPanel);
		scrollPane.setPreferredSize(new Dimension(900,190));
		scrollPane.setMinimumSize(new Dimension(900,0));

		this.setLayout(new BorderLayout());
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * Sets family for the selected part
	 * @param familyText
	 */
	public void setFamily(String familyText)
	{
		familyPartLabel.setText(familyText);
	}

	/**
	 * Built the panel for the button bar
	 * @return Panel object with the button bar
	 */
	private JPanel buildButtonBarPanel()
	{
		// Three columns: the family label, a growing gap and the week buttons on the right.
		FormLayout layout = new FormLayout("left:pref:none, left:10dlu:grow,left:pref:none", "center:pref:none");
		CellConstraints constraints = new CellConstraints();
		PanelBuilder pb = new PanelBuilder(layout);

		pb.add(familyPartLabel,constraints.xy(1, 1));
		pb.add(buildButtonBar(),constraints.xy(3, 1));

		return pb.getPanel();
	}

	/**
	 * Builds button bar with navigation buttons
	 * @return ButtonBar
	 */
	private ButtonBar buildButtonBar()
	{
		previousWeek = new CmsButton(new ImageIcon(ProductionImageLoader.getImage("LeftArrow")));
		// Both buttons start disabled; statusChanged is what enables them.
		previousWeek.setEnabled(false);

		nextWeek = new CmsButton(new ImageIcon(ProductionImageLoader.getImage("RightArrow")));
		nextWeek.setEnabled(false);
		nextWeek.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				if (currentBOMWeekStartDate == null)
					return;
				ComplexDate today = new ComplexDate();
				// Leaving the week that starts today enables the way back. For example, with start
				// = today, Next gives today+7 and enables Previous.
				if (currentBOMWeekStartDate.sameDate(today) && !previousWeek.isEnabled())
				{
					previousWeek.setEnabled(true);
				}
				ComplexDate newDate = currentBOMWeekStartDate.copy();
				// Moves the start date forward by seven days; the new week is then requested.
				newDate.add(Calendar.DAY_OF_YEAR, 7);
				//get next week
				currentBOMWeekStartDate = newDate;
				getBOMForWeek();
			}});
		previousWeek.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				if (currentBOMWeekStartDate == null)
					return;
				//decrement by 7 days
				ComplexDate newDate = currentBOMWeekStartDate.copy();
				newDate.add(Calendar.DAY_OF_YEAR, -7);
				currentBOMWeekStartDate = newDate;
				//if in current week disable previous week button
				ComplexDate today = new ComplexDate();
				// Returning to today's week disables Previous, so the user cannot go to a week
				// before today.
				if (currentBOMWeekStartDate.sameDate(today))
				{
					previousWeek.setEnabled(false);
				}
				getBOMForWeek();
			}});
		ButtonBar buttonBar = new ButtonBar(2);
		buttonBar.setAlignmentY(Component.BOTTOM_ALIGNMENT);
		buttonBar.addButton(previousWeek);
		buttonBar.addButton(nextWeek);
		buttonBar.build();

		return buttonBar;
	}

	/**
	 * Sends request for BOM for a particular week
	 */
	private void getBOMForWeek()
	{
		// Refreshes the top part first, then each exploded part panel under the root.
		getPartInfo();
		if (startPanel != null)
			getBOMForWeekRecursively(startPanel);
	}

	/**
	 * Sends request for BOM for a particular week for this and all children parts
	 * @param startPart PartPanel object to display BOM data from
	 */
	private void getBOMForWeekRecursively(PartPanel startPart)
	{
		// Panels that are not exploded stop the descent, so their children are not requested.
		if (!startPart.isExploded())
			return;

		// Each request passes the part panel itself as receiver, with its work order, part number
		// and true, while getPartInfo passes this panel, null and false.
		Request request = SchedulerRequestFactory.getGetBOMRequest(
				startPart, currentBOMWeekStartDate,
				startPart.getPart().getWorkOrder(),
				startPart.getPart().getPartNumber(),
				true);
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);

		ArrayList childWrappers = startPart.getChildWrappers();
		for (int i = 0; i < childWrappers.size(); i++)
		{
			getBOMForWeekRecursively((PartPanel) childWrappers.get(i));
		}
	}

	/**
	 * Processes selection of the planned production item
	 * @param selectedPlannedProduction
	 */
	public void productionSelected(PlannedProduction selectedPlannedProduction)
	{
		this.selectedProduction = selectedPlannedProduction;
		//get current week start date
		this.currentBOMWeekStartDate = new ComplexDate();
		if (startPanel != null)
		{
			startPanel.clearChildren();
		}
		getPartInfo();
	}

	/**
	 * Sends request to get the part's BOM
	 */
	private void getPartInfo()
	{
		// Uses selectedProduction, so it must not run before productionSelected.
		Request request = SchedulerRequestFactory.getGetBOMRequest(
				this, currentBOMWeekStartDate,
				null,
				selectedProduction.getPartNumber(),
				false);
		SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(request);
	}

	/*
	 * (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModelWrapper#setDataModel(com.cms.common.data.CmsDataModel)
	 */
	@Override
	public synchronized void setDataModel(CmsDataModel dataModel)
	{
		// Other data model types are ignored, and no notification is sent for them.
		if ((dataModel instanceof MaterialParts))
		{
			if (selectedProduction != null)
			{
				MaterialParts materialParts = (MaterialParts)dataModel;
				// Only a reply with exactly one part is shown; zero or several parts leave an
				// empty panel.
				if (materialParts.getDataCount() == 1)
				{
					// The root PartPanel is created once and refreshed in place with updatePanel
					// after that.
					if (startPanel == null)
					{
						//create new weekly schedule panel
						startPanel = new PartPanel(materialParts.getPart(0), currentBOMWeekStartDate);
						contentPanel.remove(1);
						contentPanel.add(startPanel, BorderLayout.CENTER);
					}
					else
					{
						startPanel.updatePanel(materialParts.getPart(0), currentBOMWeekStartDate);
						contentPanel.remove(1);
						contentPanel.add(startPanel, BorderLayout.CENTER);
					}
				}
				else //init to empty panel
				{
					contentPanel.remove(1);
					contentPanel.add(new CmsPanel(), BorderLayout.CENTER);
				}
				this.dataModelUpdated();
			}
			// Sent for every MaterialParts reply, even when no production is selected, to balance
			// the sendRequest(1) made before dispatch.
			SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).notifyReceivedData();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModelWrapper#dataModelUpdated()
	 */
	@Override
	public void dataModelUpdated()
	{
		// Revalidation lays out the component swapped in at index 1, and repaint draws it.
		this.revalidate();
		this.repaint();
	}

	/**
	 * Called when edit status is enabled or disabled
	 * @param isEditable flag
	 */
	public synchronized void statusChanged(boolean isEditable)
	{
		//navigation buttons
		nextWeek.setEnabled(isEditable);
		if (isEditable)
		{
			ComplexDate today = new ComplexDate();
			// Previous is enabled only when editing is on and the shown week does not start today;
			// a null date counts as today's week.
			if (currentBOMWeekStartDate != null && !currentBOMWeekStartDate.sameDate(today))
			{
				previousWeek.setEnabled(true);
			}
			else
			{
				previousWeek.setEnabled(false);
			}
		}
		else
		{
			previousWeek.setEnabled(false); //disable
		}
		//open children
		if (startPanel != null)
			startPanel.statusChanged(isEditable);
	}
}
