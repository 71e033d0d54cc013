/*
 * Shows a sortable table of spool files with a button bar and a right-click popup, and each action
 * hands the chosen spool file or files to the reports task controller. setModel builds everything
 * in order: the table over a sort/filter wrapper of the model, then the buttons and their actions,
 * then the popup that reuses those same actions, and finally registers this panel to hear model
 * changes. hold and restart, both queued on the event thread, turn the actions off or back on and
 * detach or attach the mouse and selection listeners. The table only reacts to clicks and
 * selection after restart has run once.
 */
package com.cms.plugin.reports.ui;

import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.component.table.SortTableModel;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.reports.NReportsTaskController;
import com.cms.plugin.reports.handler.PDFHandler;
import com.cms.plugin.reports.model.SpoolFile;
import com.cms.plugin.reports.model.SpoolListTableModel;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SpoolListTablePanel extends ProviderPanel implements TableModelListener, SpoolListView {
	private static Logger logger = LogManager.getLogger(SpoolListTablePanel.class);
	/**
	 * Holds the sort/filter wrapper, not the SpoolListTableModel itself, so view row numbers must
	 * be mapped through modelIndex before reading data.
	 */
	private CmsTable table;
	/**
	 * Stays null until setModel calls createPopup; the mouse listener that shows it is attached
	 * only by restart.
	 */
	private JPopupMenu popup = null;
	// ---actions
	private Action exitAction;

	private Action refreshAction;

	private Action viewAction;
	private CmsButton viewButton;

	private Action emailAction;
	private CmsButton emailButton;

	private Action saveAction;
	private CmsButton saveButton;

	private Action excelAction;
	private CmsButton excelButton;

	private Action deleteAction;
	private CmsButton deleteButton=null;

	private Action outputQueueAction;
	private CmsButton outputQueueButton=null;

	private ResourceBundle uiText=null;
	/**
	 * Created in createTableView but only added to the selection model by restart.
	 */
	private ListSelectionListener listSelectionListener;
	/**
	 * Starts false and guards against adding or removing the mouse and selection listeners twice
	 * when hold or restart is called repeatedly.
	 */
	private boolean listeningToTable = false;

	/**
	 * One cell that fills the panel in both directions with weight 1.0 and a 20-pixel margin on
	 * every side, so the scroll pane grows with the panel.
	 */
	private static final GridBagConstraints VIEW_CONSTRAINT = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(20, 20, 20, 20), 0, 0);
	
	public SpoolListTablePanel(){
		super(SwingConstants.CENTER);
		uiText=ResourceBundle.getBundle("com.cms.plugin.reports.ReportsText");
		getHeader().setText(uiText.getString("Reports.reportListingLabel"));
	}

	/**
	 * The content pane is built first because it creates the table that the actions read. The
	 * popup must come after the button bar because it adds the actions the button bar creates.
	 */
	@Override
	public void setModel(SpoolListTableModel model){
		setContentPane(createReportContentPane(createTableView(model)));
		setButtonBar(createButtonBar(model));
		createPopup();
		model.addTableModelListener(this);
	}

	/**
	 * Each action captures spoolListModel. All row-based actions start disabled until
	 * handleActionEnable sees a selection.
	 */
	private ButtonBar createButtonBar(final SpoolListTableModel spoolListModel){
		ButtonBar buttonBar=new ButtonBar(0);

		exitAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				NReportsTaskController.getInstance().exit();
			}
		};
		exitAction.putValue(Action.NAME, uiText.getString("Reports.exitLabel"));
		exitAction.putValue(Action.SHORT_DESCRIPTION, uiText.getString("Reports.exitReportsLabel"));
		buttonBar.addButton(new HeaderPanelButton(exitAction));

		refreshAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				NReportsTaskController.getInstance().refresh();
			}
		};
		refreshAction.putValue(Action.NAME, uiText.getString("Reports.refreshLabel"));
		refreshAction.putValue(Action.SHORT_DESCRIPTION, uiText.getString("Reports.refreshReportsLabel"));
		buttonBar.addButton(new HeaderPanelButton(refreshAction));

		viewAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				// getSelectedRow returns the model row, so the request targets the right spool
				// file even when the table is sorted.
				NReportsTaskController.getInstance().sendSpoolFileDetailRequest(spoolListModel.getDataAt(getSelectedRow()),
						PDFHandler.VIEW_TYPE);
			}
		};
		viewAction.putValue(Action.NAME, uiText.getString("Reports.viewLabel"));
		viewAction.putValue(Action.SHORT_DESCRIPTION, uiText.getString("Reports.viewSelectedLabel"));
		viewAction.setEnabled(false);
		viewButton=new HeaderPanelButton(viewAction);
		buttonBar.addButton(viewButton);

		excelAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				NReportsTaskController.getInstance().sendSpoolFileExcelRequest(spoolListModel.getDataAt(getSelectedRow()),
						0);
			}
		};

		excelAction.putValue(Action.NAME, uiText.getString("Reports.excelLabel"));
		excelAction.putValue(Action.SHORT_DESCRIPTION, uiText.getString("Reports.viewExcelLabel"));
		excelAction.setEnabled(false);
		excelButton=new HeaderPanelButton(excelAction);
		buttonBar.addButton(excelButton);

		emailAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				EmailReportDialog msgDialog = new EmailReportDialog(spoolListModel.getDataAt(getSelectedRow()));
				NReportsTaskController.getInstance().setPopupMessage(msgDialog);
			}
		};
		emailAction.putValue(Action.NAME, uiText.getString("Reports.emailLabel"));

		emailAction.putValue(Action.SHORT_DESCRIPTION, "Send Selected in Email");
		emailAction.setEnabled(false);
		emailButton=new HeaderPanelButton(emailAction);
		buttonBar.addButton(emailButton);

		saveAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				NReportsTaskController.getInstance().sendSpoolFileDetailRequest(spoolListModel.getDataAt(getSelectedRow()),
						PDFHandler.SAVE_TYPE);
			}
		};
		saveAction.putValue(Action.NAME, uiText.getString("Reports.saveLabel"));
		saveAction.putValue(Action.SHORT_DESCRIPTION, uiText.getString("Reports.saveSelectedLabel"));
		saveAction.setEnabled(false);
		saveButton=new HeaderPanelButton(saveAction);
		buttonBar.addButton(saveButton);

		deleteAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				// Maps every selected view row to its model row. For example, if sorting puts
				// model row 5 at view row 0, selecting view rows 0 and 2 passes 5 and row 2's
				// model index.
				SortTableModel sortModel = (SortTableModel) table.getModel();
				int[] indexes = table.getSelectedRows();
				int[] unsortedIndexes = new int[indexes.length];
				for (int i = 0; i < indexes.length; i++) {
					unsortedIndexes[i] = sortModel.modelIndex(indexes[i]);
				}
				List selections = spoolListModel.getSelectedData(unsortedIndexes);
				NReportsTaskController.getInstance().deleteSpoolFile(selections, spoolListModel);
			}
		};

		deleteAction.putValue(Action.NAME, uiText.getString("Reports.deleteLabel"));

		deleteAction.putValue(Action.SHORT_DESCRIPTION, "Delete Spool File");
		deleteAction.setEnabled(false);
		deleteButton=new HeaderPanelButton(deleteAction);
		buttonBar.addButton(deleteButton);


		outputQueueAction=new AbstractAction(){
			public void actionPerformed(ActionEvent e) {
				SpoolFile selectedData = spoolListModel.getDataAt(getSelectedRow());
				OutputQueueDialog msgDialog = new OutputQueueDialog(selectedData, spoolListModel);
				NReportsTaskController.getInstance().setPopupMessage(msgDialog);
			}
		};
		// The same text is used for both the button label and its tooltip.
		String label = uiText.getString("Reports.outputQueueLabel");
		outputQueueAction.putValue(Action.NAME,label );
		outputQueueAction.putValue(Action.SHORT_DESCRIPTION, label );
		outputQueueAction.setEnabled(false);
		outputQueueButton=new HeaderPanelButton(outputQueueAction);
		buttonBar.addButton(outputQueueButton);

		// Called once all buttons have been added.
		buttonBar.build();
		return buttonBar;
	}

	/**
	 * JTable.getSelectedRow gives the lowest selected view index, which is then converted to a
	 * model index. The actions that call this are enabled only when exactly one row is selected.
	 */
	private int getSelectedRow() {
		SortFilterTableModel model = (SortFilterTableModel) table.getModel();
		return model.modelIndex(table.getSelectedRow());
	}

	/**
	 * Uses the same Action objects as the buttons, so enabling or disabling an action changes both
	 * its button and its menu item.
	 */
	private void createPopup(){
		popup = new JPopupMenu();
		popup.add(viewAction);		
		popup.add(emailAction);
		popup.add(excelAction);
		popup.add(outputQueueAction);
		popup.addSeparator();
		popup.add(saveAction);
		popup.add(deleteAction);
	}


	public JComponent createTableView(SpoolListTableModel model){
		table = new CmsTable(SortFilterTableModelFactory.create(model));

		// Multiple-interval selection is what allows several spool files to be deleted at once.
		table.enableSelectionListener(true, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		listSelectionListener = new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Skips the events fired mid-drag, so the enable state is recomputed once, when
				// the selection settles.
				if (!e.getValueIsAdjusting()) {
					handleActionEnable();
				}
			}
		};

		// Loads saved column widths and order under these keys, then registers the table under
		// "REPORTS" with the preferences manager.
		TablePreferences prefs = (TablePreferences) table.getUIPreferences();
		prefs.setWidthPreferenceKey("reports_column_width");
		prefs.setOrderPreferenceKey("reports_column_order");
		prefs.setClassForPreferences(getClass());
		prefs.load();
		UIPreferencesManager.addComponent("REPORTS", table);
		table.setFont(UIPrefs.getNormalFont());
		table.getTableHeader().setFont(UIPrefs.getNormalFont());

        table.setName("SpoolListTablePanel.table");
        table.getTableHeader().setName("SpoolListTablePanel.tableHeader");
		return wrapWithScrollpane(table);
	}

	private JScrollPane wrapWithScrollpane(JComponent comp) {
		return new CmsScrollPane(comp, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	/**
	 * Zero selected rows disables everything. One row enables all six actions. Three rows enable
	 * only delete, because the other actions work on a single spool file.
	 */
	private void handleActionEnable() {
		boolean selectOnly = false;
		boolean deleteEnable = false;

		int selectedCount = table.getSelectedRowCount();
		if (selectedCount <= 0) {
			selectOnly = false;
			deleteEnable = false;
		} else if (selectedCount > 1) {
			selectOnly = false;
			deleteEnable = true;
		} else {
			selectOnly = true;
			deleteEnable = true;
		}

		viewAction.setEnabled(selectOnly);
		emailAction.setEnabled(selectOnly);
		saveAction.setEnabled(selectOnly);
		excelAction.setEnabled(selectOnly);
		outputQueueAction.setEnabled(selectOnly);
		deleteAction.setEnabled(deleteEnable);

	}



	/**
	 * Posted with invokeLater so it can be called from any thread, while the Swing changes still
	 * run on the event dispatch thread after pending events. It disables all eight actions,
	 * including exit and refresh, and also turns off row selection, cell selection and focus.
	 */
	public void hold() {
		Runnable doWorkRunnable = new Runnable() {
			public void run() {				 
				exitAction.setEnabled(false);
				refreshAction.setEnabled(false);
				viewAction.setEnabled(false);
				emailAction.setEnabled(false);
				saveAction.setEnabled(false);
				excelAction.setEnabled(false);
				deleteAction.setEnabled(false);
				outputQueueAction.setEnabled(false);
				if (listeningToTable) {
					table.removeMouseListener(mouseListener);
					table.getSelectionModel().removeListSelectionListener(listSelectionListener);
					table.setRowSelectionAllowed(false);
					table.setCellSelectionEnabled(false);
					table.setFocusable(false);
					listeningToTable = false;
				}
			}
		};

		EventQueue.invokeLater(doWorkRunnable);
	}

	/**
	 * Re-enables exit and refresh, then recomputes the row actions from whatever selection is
	 * current. Because listeningToTable starts false, the first call is what first attaches the
	 * mouse and selection listeners.
	 */
	public void restart() {
		Runnable doWorkRunnable = new Runnable() {
			public void run() {				 
				exitAction.setEnabled(true);
				refreshAction.setEnabled(true);
				handleActionEnable();
				if (!listeningToTable) {
					table.addMouseListener(mouseListener);
					table.getSelectionModel().addListSelectionListener(listSelectionListener);
					table.setRowSelectionAllowed(true);
					table.setFocusable(true);
					listeningToTable = true;
				}
			}
		};
		EventQueue.invokeLater(doWorkRunnable);
	}

	/**
	 * Counts the rows of the table's model, which is the sort/filter wrapper.
	 */
	public int getRowCount() {
		return table.getModel().getRowCount();
	}

	/**
	 * Runs on every change to the underlying model and reports the current count, for example
	 * "Reports: 12 Loaded".
	 */
	public void tableChanged(TableModelEvent arg0) {
		int count = getRowCount();            
		NReportsTaskController.getInstance().setInfoMessage("Reports: "+ count + " Loaded");
	}


	/**
	 * Puts the scroll-wrapped table in a GridBag panel so that VIEW_CONSTRAINT's margins and fill
	 * apply.
	 */
	private JComponent createReportContentPane(JComponent table) {
		JPanel viewPanel = new JPanel(new GridBagLayout());
		viewPanel.add(table, VIEW_CONSTRAINT);
		viewPanel.setName("SpoolListTablePanel.viewPanel");
		viewPanel.setBorder(CmsUIDefaults.getViewBorder());
		return viewPanel;
	}

	/**
	 * Package-private field set when the panel is created, but only added to the table by restart.
	 */
	MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			if (e.getSource() instanceof Component){
					Component comp = (Component) e.getSource();
					// A right click shows the popup at the click point if it has items. Any other
					// button with two or more clicks triggers View, but only while viewAction is
					// enabled, meaning exactly one row is selected.
					if (e.getButton() == MouseEvent.BUTTON3) {//popup
						if (popup.getComponentCount() > 0) {
							popup.show(comp, e.getX(), e.getY());
						} 
					}else if (e.getClickCount() > 1) {
						if (viewAction.isEnabled()){
							// Clicking the button rather than calling the action directly gives
							// the same visual feedback as pressing View.
							viewButton.doClick();
						}
					}
			}
			// Consumed for every click, whether or not it opened the popup or triggered View.
			e.consume();
		}
	};





}
