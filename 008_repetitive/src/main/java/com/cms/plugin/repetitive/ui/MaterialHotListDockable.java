/*
 * Shows one resource's material hot list in a dockable table, with a header holding a
 * cumulative-view checkbox and a refresh button. loadData hides the table, disables the header and
 * dispatches a request for required quantities, passing this panel to the request factory.
 * setDataModel accepts a RequiredQuantitiesByResource: it moves this panel's data-model listener
 * to the new model, feeds it to the table model and re-enables the header. The table becomes
 * visible again only when the table model fires a change, which also resets column widths.
 * Right-clicking a row selects it and, if a part resolves, opens a popup whose "Show BOM" item
 * sends the part number to every ViewRequestListener.
 */
package com.cms.plugin.repetitive.ui;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.repetitive.RepetitiveRequestFactory;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.cms.plugin.repetitive.models.MaterialHotListTableModel;
import com.cms.plugin.repetitive.models.RequiredQuantitiesByResource;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * UI component that shows the material hot list table for a scheduled resource.
 */
public class MaterialHotListDockable extends CmsPanel implements Dockable, CmsDataModelWrapper {
						
	/**
	 * The key identifying this dockable.
	 */
	private DockKey dockKey = new DockKey();
	
	/**
	 * The resource that this dockable is showing the hot list for.
	 */
	private BasicResource resource;
	
	/**
	 * The docking desktop which owns this viewer.
	 */
	private MaterialHotListDockingDesktop dockingDesktop;
	
	/**
	 * Table model that exposes the data model data in a displayable form.
	 */
	private MaterialHotListTableModel hotListTableModel;
	
	/**
	 * The data model providing all our data.
	 */
	private RequiredQuantitiesByResource dataModel;
	
	/**
	 * The table which displays the hot list.
	 */
	private CmsTable hotListTable;
	
	/**
	 * Kept in a field so enableTableSelectionListener can attach and detach the same instance; it
	 * keeps selectedPart in step with the selected row.
	 */
	private ListSelectionListener hotListSelectionListener;
		
	private JPopupMenu popupMenu;
	
	/**
	 * The part that is show upon a right click.
	 */
	private RequiredQuantitiesByResource.PartInfo selectedPart = null;
	
	/**
	 * Hidden while data loads or the view changes; shown again by the table model listener.
	 */
	private CmsScrollPane scrollPane;
	
	private HeaderPanel headerPanel;
	
	/** List of listeners added to this viewer */
	private ArrayList<ViewRequestListener> viewRequestListeners = new ArrayList<ViewRequestListener>();
	
	/**
	 * Order matters: initDockKey reads resource, and buildPanel creates hotListTable before
	 * initPopupMenu attaches the mouse listener to it. The table stays hidden and has no data
	 * model until setDataModel is called.
	 */
	public MaterialHotListDockable(MaterialHotListDockingDesktop dockingDesktop,
			BasicResource resource) {
		super();
		
		this.dockingDesktop = dockingDesktop;
		this.resource = resource;
		
		initDockKey();
		
		buildPanel();
		
		initPopupMenu();
	}
	
	private void buildPanel() {
		setLayout(new BorderLayout());

		headerPanel = new HeaderPanel();
		add(headerPanel, BorderLayout.NORTH);
		
		hotListTableModel = new MaterialHotListTableModel();
		// This is the only place that makes the table visible again after loadData or a view
		// switch hid it. The column widths are set back to the model's defaults before it is
		// shown.
		hotListTableModel.addTableModelListener(new TableModelListener() {
			
			@Override
			public void tableChanged(TableModelEvent e) {
				// Deferred to the event dispatch thread, where Swing components must be changed.
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						TableColumnModel columnModel = hotListTable.getColumnModel();
						
						// Reset column widths whenever the table model changes.
						for (int column = 0; column < hotListTable.getColumnCount(); ++column) {
							columnModel.getColumn(column).setWidth(hotListTableModel.getDefaultColumnWidth(column));
							columnModel.getColumn(column).setPreferredWidth(hotListTableModel.getDefaultColumnWidth(column));						
						}
						
						setTableScrollPaneVisible(true);
						revalidate();
					}
				});
			}
		});
		
		hotListTable = new CmsTable(hotListTableModel);
		hotListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		hotListTable.setPreferredScrollableViewportRows(5);
		
		hotListSelectionListener = new ListSelectionListener() {
			
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The listener detaches itself while it works, so a selection change triggered
				// during the update cannot re-enter it.
				enableTableSelectionListener(false);

				int selectedRow = hotListTable.getSelectedRow();
				// The popup checks selectedPart for null to decide whether a real part sits under
				// the click.
				selectedPart = dataModel.getPartInfo(selectedRow);
								
				enableTableSelectionListener(true);
			}
		};
		
		scrollPane = new CmsScrollPane(hotListTable);
		add(scrollPane, BorderLayout.CENTER);
		// Starts hidden, because no data has arrived yet.
		setTableScrollPaneVisible(false);
	}
	
	/**
	 * If called from another thread, it reposts itself to the event dispatch thread and does the
	 * work there.
	 */
	private void setTableScrollPaneVisible(final boolean visible) {
		if (SwingUtilities.isEventDispatchThread()) {
			scrollPane.setVisible(visible);
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					setTableScrollPaneVisible(visible);
				}
			});
		}
	}
	
	private void initPopupMenu() {
		MouseAdapter mouseListener = new MouseAdapter() {
			
			@Override
			public void mouseClicked(MouseEvent mouseEvent) {
				// Only right-clicks open the popup; other clicks keep normal table behaviour.
				if (!SwingUtilities.isRightMouseButton(mouseEvent)) {
					return;
				}
				
				Point point = mouseEvent.getPoint();
				int rowNum = hotListTable.rowAtPoint(point);

				// Select the row under the cursor so that the popup acts on it.
				hotListTable.getSelectionModel().setSelectionInterval(rowNum, rowNum);
				
				// Selecting the row fires the selection listener straight away, so selectedPart
				// already reflects the clicked row here.
				if (selectedPart != null) {
					popupMenu.show(hotListTable, point.x, point.y);
				}
			}			
		};
		
		hotListTable.addMouseListener(mouseListener);
		
		popupMenu = new JPopupMenu();
		
		JMenuItem miShowBOM = new JMenuItem("Show BOM");
		miShowBOM.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent arg0) {
				// selectedPart is null when the row does not resolve to a part, so there is
				// nothing to show.
				if (selectedPart == null) {
					// Means the user clicked on an empty row.
					return;
				}
				
				fireShowBOM(selectedPart.getPartNumber());
			}
		});
		
		popupMenu.add(miShowBOM);
	}
	
	/**
	 * Notifies listeners in the order they were added.
	 */
	private void fireShowBOM(String partNumber) {
		for (ViewRequestListener listener : viewRequestListeners) {
			listener.showBOM(partNumber);
		}
	}

	@Override
	public void setDataModel(CmsDataModel dataModel) {
		// Reports that data arrived, pairing with sendRequest(1) in loadData; this runs even when
		// the model is not the expected type.
		SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).notifyReceivedData();
		
		// Models of any other type are ignored and leave the current state unchanged.
		if (dataModel instanceof RequiredQuantitiesByResource) {			
			// Detaches from the previous model so its updates stop reaching this panel. The
			// selection listener stays off during the swap and is re-attached once below.
			if (this.dataModel != null) {
				this.dataModel.removeDataModelListener(this);
				enableTableSelectionListener(false);
			}
			
			this.dataModel = (RequiredQuantitiesByResource) dataModel;
			
			this.dataModel.addDataModelListener(this);
			
			hotListTableModel.setDataModel(this.dataModel);
			enableTableSelectionListener(true);
			
			// Called only after this panel and the table model are wired to the new model.
			this.dataModel.dataReady();
			
			headerPanel.setEnabled(true);
		}
	}

	/**
	 * Does nothing; the visible table reacts only to the table model's change events.
	 */
	public void dataModelUpdated() {
	}
	
	private void enableTableSelectionListener(boolean enabled) {
		if (enabled) {
			hotListTable.getSelectionModel().addListSelectionListener(hotListSelectionListener);
		} else {
			hotListTable.getSelectionModel().removeListSelectionListener(hotListSelectionListener);
		}
	}

	/**
	 * Setup the key used by the docking framework to manage layout and
	 * positioning of this dockable.
	 */
	private void initDockKey() {
		// The docking framework identifies and titles this dockable by the resource's text.
		dockKey.setKey(resource.toString());
		dockKey.setName(resource.toString());
		dockKey.setAutoHideEnabled(false);
		dockKey.setCloseEnabled(true);
		dockKey.setMaximizeEnabled(false);
		dockKey.setFloatEnabled(false);
		
		// The dockable can be closed but not maximized, floated or auto-hidden; a weight of 0.7
		// takes that share of extra space when the layout resizes.
		dockKey.setResizeWeight(0.7f);
	}
	
	@Override
	public DockKey getDockKey() {
		return dockKey;
	}

	@Override
	public Component getComponent() {
		return this;
	}

	public BasicResource getResource() {
		return resource;
	}
	
	/**
	 * Adds a listener for view requests.
	 * @param listener
	 */
	public void addViewRequestListener(ViewRequestListener listener) {
		viewRequestListeners.add(listener);
	}
	
	/**
	 * Removes a (previously added) listener for view requests.
	 * @param listener
	 */
	public void removeViewRequestListener(ViewRequestListener listener) {
		viewRequestListeners.remove(listener);
	}
	
    /**
     * Hides the table and disables the header until setDataModel and the table model's change
     * event restore them.
     */
    public void loadData(BasicResource resource) {
    	setTableScrollPaneVisible(false);
    	headerPanel.setEnabled(false);
    	
        Request req = RepetitiveRequestFactory.createGetRequiredQuantitiesByRescourceRequest(resource.getDepartmentCode(),
        				resource.getResourceCode(), this);

		// Tells the scheduler request listener that one request is pending; setDataModel later
		// reports its arrival.
		SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER).sendRequest(1);

        // Launch the request
		RequestResponseDispatcher.dispatchRequest(req);
    }
    
    public MaterialHotListDockingDesktop getDockingDesktop() {
		return dockingDesktop;
	}
	
	/**
	 * Holds the cumulative-view toggle and the refresh action, both disabled while a load is in
	 * progress.
	 */
	private class HeaderPanel extends InsetPanel {
		private CmsCheckBox chkCumulativeView;
		private Action actnRefresh;
		
		private HeaderPanel() {
			super();
			init();
		}
		
		private void init() {
			ResourceBundle uiText = RepetitiveTaskController.getBundle();
			
			chkCumulativeView = new CmsCheckBox(uiText.getString("cumulativeView") + ":");
			chkCumulativeView.setHorizontalTextPosition(SwingConstants.LEFT);
			// Each view switch hides the table first; the table model's change event then shows it
			// again with reset widths.
			chkCumulativeView.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent arg0) {
					if (chkCumulativeView.isSelected()) {
						setTableScrollPaneVisible(false);
						hotListTableModel.setView(MaterialHotListTableModel.CUMULATIVE_VIEW);
					} else {
						setTableScrollPaneVisible(false);
						hotListTableModel.setView(MaterialHotListTableModel.NON_CUMULATIVE_VIEW);
					}
				}
			});
			
			actnRefresh = new AbstractAction(uiText.getString("refresh")) {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// Refresh reloads data for this dockable's own resource.
					loadData(resource);
				}
			};
			
			CmsButton btnRefresh = new CmsButton(actnRefresh);
			
			
			// Two preferred-size columns separated by a 5dlu gap, in one row.
			FormLayout layout = new FormLayout("p, 5dlu,p", "p");
			CellConstraints constr = new CellConstraints();

			PanelBuilder builder = new PanelBuilder(this, layout);

			builder.add(chkCumulativeView, constr.xy(1, 1));
			builder.add(btnRefresh, constr.xy(3, 1));
		}
		
		@Override
		public void setEnabled(final boolean enabled) {
			if (SwingUtilities.isEventDispatchThread()) {
				chkCumulativeView.setEnabled(enabled);
				actnRefresh.setEnabled(enabled);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					
					@Override
					public void run() {
						setEnabled(enabled);
					}
				});
			}
		}
	}
}
