/*
 * Drives a Swing screen that turns a vendor's parts list into purchase requisition items. init
 * sets up the actions, builds the view, asks the controller for buyer details and vendors, fills
 * in the default inputs and then registers listeners. The Go action asks the controller for parts.
 * The parts model comes back through PartsDataModelWrapper, which stores it, fills each row's
 * suggested quantity from usage divided by the factor, and installs a new table model. Accept
 * copies suggested quantities into ordered quantities, Reset clears them, and Create sends the
 * rows that have a positive ordered quantity to the controller. Model and UI updates are queued on
 * the event thread with invokeLater.
 */
package com.cms.plugin.requisition.tasks;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CmsTreeDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.HeaderPanelButton;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.plugin.dynamicTable.exceptions.DynamicDataException;
import com.cms.plugin.dynamicTable.model.model.DynamicListingTableModel;
import com.cms.plugin.requisition.RequisitionTaskController;
import com.cms.plugin.requisition.core.CreateRequisitionException;
import com.cms.plugin.requisition.core.RequisitionException;
import com.cms.plugin.requisition.models.BuyerRequisitionerDetailsDataModel;
import com.cms.plugin.requisition.models.RequisitionItem;
import com.cms.plugin.requisition.models.RequisitionPartsDataModel;
import com.cms.plugin.requisition.ui.CreateRequisitionView;
import com.cms.plugin.requisition.ui.preferences.RequisitionDisplayOptionListener;
import com.cms.plugin.task.Task;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Listens to its own table model so that edits re-enable the buttons. It also receives
 * display-option changes so that a new number of decimal places is applied again to the suggested
 * quantities.
 */
public class CreateRequisitionTask extends Task implements TableModelListener, RequisitionDisplayOptionListener {
	private static Logger logger = LogManager.getLogger(CreateRequisitionTask.class);
	private RequisitionTaskController taskController;
	private RequisitionPartsDataModel partsDataModel;
	private CmsTreeDataModel vendorModel;
	private CmsDataModelWrapper partsDataModelWrapper;
	private ProviderPanel layoutPanel;
	private CreateRequisitionView view;
	private ResourceBundle uiText;
	private Action exitAction;
	private Action createAction;
	private Action acceptAction;
	private Action resetAction;
	private Action goAction;
	/**
	 * Codes for the calculation-method list. getSuggestedQuantity only checks for "2" (last year's
	 * usage); any other value uses year-to-date usage.
	 */
	private final String CODE_TOTAL_USAGE_YEAR_TO_DATE = "1";
	private final String CODE_TOTAL_USAGE_LAST_YEAR_TO_DATE = "2";
	/**
	 * Stays false until the buyer details arrive and allow creation; validateUserPermission
	 * rejects Create while it is false.
	 */
	private boolean canCreateRequisition;
	/**
	 * Scale of the suggested-quantity division. It is 0 until partsTableDecimalPlacesUpdated sets
	 * it, and a negative value means the usage value's own scale is used.
	 */
	private int numOfDecPlaces;

	public CreateRequisitionTask(RequisitionTaskController taskController) {
		super();
		this.canCreateRequisition = false;
		this.taskController = taskController;
		uiText = RequisitionTaskController.getBundle();
	}

	/**
	 * The order matters: createView binds buttons to the actions, so initActions must run first,
	 * and populateUI and addListeners both use the view that buildUI creates.
	 */
	public void init() {
		initActions();
		buildUI();
		populateUI();
		addListeners();
	}

	private void buildUI() {
		view = createView();
		layoutPanel = new ProviderPanel();
		layoutPanel.setName("CreateRequisitionTask.createRequisitionPanel");
		layoutPanel.setMainPanelStyleName("CreateRequisitionTask.createRequisitionPanel.mainPanel");
		layoutPanel.getHeader().setVisible(false);
		layoutPanel.setUseScrollPane(false);
		layoutPanel.setContentPane(view, null);
		layoutPanel.setButtonBar(view.getButtonBar());
		layoutPanel.setBorder(BorderFactory.createLineBorder(Color.cyan));
	}

	private CreateRequisitionView createView() {
		CreateRequisitionView view = new CreateRequisitionView();
		view.getCreateButton().setAction(getCreateAction());
		view.getAcceptButton().setAction(getAcceptAction());
		view.getResetButton().setAction(getResetAction());
		view.getGoButton().setAction(getGoAction());
		return view;
	}

	public ProviderPanel getLayoutPanel() {
		return layoutPanel;
	}

	/**
	 * Commits a cell edit that is still open so that the typed value is in the model before an
	 * action reads it.
	 */
	private void stopCellEditing() {
		TableCellEditor cellEditor = getTable().getCellEditor();
		if (cellEditor != null) {
			cellEditor.stopCellEditing();
		}
	}

	@SuppressWarnings("serial")
	protected void initActions() {
		createAction = new AbstractAction(uiText.getString("create")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
				try {
					createRequisitionItems();
				} catch (RequisitionException ex) {
					// The error dialog is queued on the event thread instead of being shown inside
					// the action handler.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							JOptionPane.showMessageDialog(getLayoutPanel(), ex.getMessage());
						}
					});
				}
			}
		};
		// Create, Accept and Reset start disabled until enableActions finds a parts model. Only Go
		// is enabled from the start.
		createAction.setEnabled(false);

		acceptAction = new AbstractAction(uiText.getString("accept")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
				if (confirmDiscardChanges()) {
					setDefaultOrderedQuantity();
				}
			}
		};
		acceptAction.setEnabled(false);

		resetAction = new AbstractAction(uiText.getString("reset")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
				if (confirmDiscardChanges()) {
					resetOrderedQuantity();
				}
			}
		};
		resetAction.setEnabled(false);

		goAction = new AbstractAction(uiText.getString("getParts")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
				if (confirmDiscardChanges()) {
					refreshParts();
				}
			}
		};
		goAction.setEnabled(true);

		// Exit is not on the view's button bar; createHeaderButtonBar places it in the header.
		exitAction = new AbstractAction(uiText.getString("exit")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				stopCellEditing();
				if (confirmDiscardChanges()) {
					close();
				}
			}
		};
	}

	/**
	 * Each row's value is calculated now, but the write is queued on the event thread. The final
	 * copies of the value and index are what the Runnable captures.
	 */
	private void populateSuggestedQuantity() {
		if (getPartsDataModel() == null) {
			throw new IllegalStateException("No data model received yet.");
		}
		for (int i = 0; i < getPartsDataModel().getDataCount(); i++) {
			final BigDecimal suggestedQuantity = getSuggestedQuantity(i);
			final int rowNumber = i;
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					getPartsDataModel().setValueAt(suggestedQuantity, rowNumber, "suggestedQuantity");
				}
			});
		}
	}

	/**
	 * Returns null when the usage value cannot be read. Any calculation code other than "2",
	 * including none, falls back to year-to-date usage. A factor text that is not numeric is
	 * logged and treated as no factor, which gives 0.
	 */
	private BigDecimal getSuggestedQuantity(int i) {
		try {
			String factorValue = view.getFactor().getText();
			BigDecimal factor = null;
			if (factorValue != null && !"".equals(factorValue)) {
				try {
					factor = new BigDecimal(factorValue);
				} catch (NumberFormatException e) {
					logger.error("Invalid factor value: " + factorValue, e);
				}
			}
			String calculationValue = view.getCalculationMethod();
			String fieldName = "TotalUsageYearToDate";
			if (CODE_TOTAL_USAGE_LAST_YEAR_TO_DATE.equals(calculationValue)) {
				fieldName = "TotalUsageLastYearToDate";
			}
			BigDecimal usage = (BigDecimal) getPartsDataModel().getValue(i, fieldName);
			return calculateSuggestedQuantity(usage, factor);
		} catch (DynamicDataException e) {
			logger.error("Unable to get the suggestedQuantity", e);
		}
		return null;
	}

	/**
	 * Truncates with ROUND_DOWN. For example, usage 100 with factor 12 gives 8 when the places are
	 * 0 and 8.33 when they are 2. With negative places and usage 100.0 (scale 1) the result is
	 * 8.3. A null usage, a null factor or a zero factor gives 0.
	 */
	private BigDecimal calculateSuggestedQuantity(BigDecimal usage, BigDecimal factor) {
		if (usage != null && factor != null && BigDecimal.ZERO.compareTo(factor) != 0) {
			if(getNumOfDecPlaces() >= 0){
				return usage.divide(factor, getNumOfDecPlaces(), BigDecimal.ROUND_DOWN);
			}
			return usage.divide(factor, usage.scale(), BigDecimal.ROUND_DOWN);
		}
		return BigDecimal.ZERO;
	}

	/**
	 * Reads each row's suggested quantity and queues it as the ordered quantity.
	 */
	private void setDefaultOrderedQuantity() {
		try {
			for (int i = 0; i < getPartsDataModel().getDataCount(); i++) {
				BigDecimal orderedQuantity = (BigDecimal) getPartsDataModel().getValue(i, "suggestedQuantity");
				// A zero suggestion becomes an empty ordered cell, so prepareRequisitionItems
				// skips that row.
				if (BigDecimal.ZERO.compareTo(orderedQuantity) == 0) {
					orderedQuantity = null;
				}
				final BigDecimal newValue = orderedQuantity;
				final int rowNumber = i;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getPartsDataModel().setValueAt(newValue, rowNumber, "orderedQuantity");
					}
				});
			}
		} catch (DynamicDataException e) {
			logger.error("Unable to set default ordered quantity.", e);
		}
	}

	public ButtonBar createHeaderButtonBar() {
		ButtonBar buttonBar = new ButtonBar(0);
		buttonBar.addButton(new HeaderPanelButton(getExitAction()));
		buttonBar.build();
		return buttonBar;
	}

	/**
	 * A table with no columns means no parts model has been installed yet, so there is nothing
	 * worth saving.
	 */
	private void saveTablePreferencesIfNeeded() {
		if(getTable().getModel().getColumnCount() != 0) {
			UIPreferencesManager.savePreferences("REQUISITION");
		}
	}

	/**
	 * Preferences are saved before the reload because the returned model replaces the table model
	 * and loads preferences again. The results come back through the shared parts wrapper.
	 */
	private void refreshParts() {
		saveTablePreferencesIfNeeded();
		taskController.getVendorParts(view.getMajorCode(), view.getMinorCode(), view.getPlant(), view.getSuggestedVendor(),
				view.getCalculationMethod(), view.getFactor().getText(), getPartsDataModelWrapper());
	}

	/**
	 * Permission is checked before any rows are read, so a user without permission sees that
	 * message even when no quantities were entered.
	 */
	private void createRequisitionItems() throws RequisitionException {
		validateUserPermission();

		taskController.createRequisitionItems(prepareRequisitionItems());
	}

	private void validateUserPermission() throws CreateRequisitionException {
		if (!canCreateRequisition()) {
			throw new CreateRequisitionException(uiText.getString("createRequisitionPermissionErrorMsg"));
		}
	}

	/**
	 * Only rows with an ordered quantity above zero become items; null, zero and negative values
	 * are skipped. Buyer and requisitioner come from the view and are the same for every item. If
	 * no row qualifies, the method throws the no-quantity error.
	 */
	private List<RequisitionItem> prepareRequisitionItems() throws RequisitionException {
		List<RequisitionItem> items = new ArrayList<RequisitionItem>();

		for (int i = 0; i < getPartsDataModel().getDataCount(); i++) {
			try {
				BigDecimal orderedQty = (BigDecimal) getPartsDataModel().getValue(i, "orderedQuantity");
				if (orderedQty != null && !"".equals(orderedQty) && orderedQty.compareTo(BigDecimal.ZERO) > 0) {
					RequisitionItem item = new RequisitionItem();
					item.setBuyerCode(view.getBuyer());
					item.setRequisitionerCode(view.getRequisitioner());
					item.setVendorCode((String) getPartsDataModel().getValue(i, "VendorCode"));
					item.setPartNumber((String) getPartsDataModel().getValue(i, "PartNumber"));
					item.setUnit((String) getPartsDataModel().getValue(i, "Unit"));
					item.setOrderedQuantity(orderedQty.toString());
					items.add(item);
				}
			} catch (NumberFormatException e) {
				logger.error("Unable to create requisition item.", e);
				throw new CreateRequisitionException(uiText.getString("createRequisitionInputErrorMsg"), e);
			} catch (DynamicDataException e) {
				logger.error("Unable to create requisition item.", e);
				throw new CreateRequisitionException(uiText.getString("createRequisitionDataErrorMsg"), e);
			}
		}

		if (items.size() <= 0) {
			logger.error("No quantity entered.");
			throw new CreateRequisitionException(uiText.getString("noQuantityEnteredErrorMsg"));
		}

		return items;
	}

	/**
	 * Does nothing before a parts model exists. Otherwise it queues a null ordered quantity for
	 * every row.
	 */
	public void resetOrderedQuantity() {
		if (getPartsDataModel() != null) {
			for (int i = 0; i < getPartsDataModel().getDataCount(); i++) {
				final int rowNumber = i;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getPartsDataModel().setValueAt(null, rowNumber, "orderedQuantity");
					}
				});
			}
		}
	}

	public void close() {
		taskController.exit();
	}

	/**
	 * Returns true when nothing is loaded or nothing has changed. Otherwise it asks the user;
	 * OK_OPTION and YES_OPTION share the value 0, so Yes confirms. If the dirty flag cannot be
	 * read, it returns false and the pending action does not run.
	 */
	private boolean confirmDiscardChanges() {
		try {
			if (getPartsDataModel() == null || !getPartsDataModel().isDirty()) {
				return true;
			}
			return JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(layoutPanel,
					uiText.getString("discardChangesConfirmation"),
					uiText.getString("discardChangesConfirmationTitle"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
		} catch (DynamicDataException e) {
			logger.error("Unable to check if data is dirty.", e);
			return false;
		}
	}

	/**
	 * Actions are enabled only as far as enableActions allows; a true value does not force all of
	 * them on.
	 */
	public void enableUI(final boolean enabled) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(enabled);
				enableActions(enabled);
			}
		});
	}

	private void addListeners() {
		addTableModelListener();
		addVendorClassListener();
	}

	public void setPartsTableDecimalPlaces(int decimalPlaces) {
		view.setPartsTableDecimalPlaces(decimalPlaces);
	}

	/**
	 * The vendor filter runs both when the class field fires an action and when it loses focus, so
	 * a value typed without pressing Enter still filters.
	 */
	@SuppressWarnings("serial")
	private void addVendorClassListener() {
		view.addVendorClassActionListener(new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				filterVendorList(view.getVendorClass());
			}
		});

		view.addVendorClassFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				filterVendorList(view.getVendorClass());
			}
		});
	}

	private void populateUI() {
		populateBuyerRequisitionerDetails();
		populatePlant();
		populateSuggestedVendorList();
		populateCalculationMethod();
		populateFactor();
	}

	private void populateFactor() {
		// The default factor is 12, which divides usage into the per-month quantity used as the
		// suggestion.
		view.getFactor().setText("12");
	}

	private void populatePlant() {
		view.setPlant((String) ClientResourceManager.getResource("KEY_PLANT"));
	}

	private void populateCalculationMethod() {
		String totalUsageYearToDate = uiText.getString("totalUsageYearToDate");
		String totalUsageLastYearToDate = uiText.getString("totalUsageLastYearToDate");

		CodeValueDataModel calculationMethod = new CodeValueDataModel();
		calculationMethod.addEntry(CODE_TOTAL_USAGE_YEAR_TO_DATE, totalUsageYearToDate);
		calculationMethod.addEntry(CODE_TOTAL_USAGE_LAST_YEAR_TO_DATE, totalUsageLastYearToDate);
		view.setCalculationMethod(calculationMethod);
	}

	/**
	 * Needs vendorModel, which populateSuggestedVendorList sets. A blank class shows the top-level
	 * vendors and an unknown class gives an empty list. The view is disabled while the list is
	 * rebuilt and enabled again afterwards.
	 */
	private void filterVendorList(final String vendorClass) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				view.setEnabled(false);
			}
		});
		final CodeValueDataModel vendorList = new CodeValueDataModel();
		if (vendorClass == null || "".equals(vendorClass.trim())) {
			vendorList.addEntries(vendorModel.getFirstLevelChildren());
		} else {
			CodeValue codeVal = vendorModel.getData(vendorClass);
			if (codeVal != null) {
				vendorList.addEntries(codeVal.getChildren());
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				view.setSuggestedVendor(vendorList);
				view.setEnabled(true);
			}
		});
	}

	private void populateSuggestedVendorList() {
		// Keeps the whole vendor tree in vendorModel for later filtering and shows only its
		// top-level entries at first. Models of other types are ignored.
		taskController.getVendorList(view.getVendorClass(), new CmsDataModelWrapper() {
			@Override
			public void dataModelUpdated() {
			}

			@Override
			public void setDataModel(CmsDataModel model) {
				if (model instanceof CmsTreeDataModel) {
					vendorModel = (CmsTreeDataModel) model;
					CodeValueDataModel vendorList = new CodeValueDataModel();
					vendorList.addEntries(vendorModel.getFirstLevelChildren());
					view.setSuggestedVendor(vendorList);
				}
			}
		});
	}

	/**
	 * Created lazily and reused, so every Go request delivers its result through the same wrapper.
	 */
	private CmsDataModelWrapper getPartsDataModelWrapper() {
		if (partsDataModelWrapper == null) {
			partsDataModelWrapper = new PartsDataModelWrapper();
		}
		return partsDataModelWrapper;
	}

	private void populateBuyerRequisitionerDetails() {
		taskController.getBuyerRequisitionerDetails(new CmsDataModelWrapper() {
			@Override
			public void dataModelUpdated() {
			}

			@Override
			public void setDataModel(CmsDataModel model) {
				if (model instanceof BuyerRequisitionerDetailsDataModel) {
					final BuyerRequisitionerDetailsDataModel dataModel = (BuyerRequisitionerDetailsDataModel) model;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							view.setBuyer(dataModel.getBuyerCode());
							view.setRequisitioner(dataModel.getRequisitionerCode());
							// Maps the allow flag through the ALLOW_CREATE_REQUISITION lookup. The
							// permission is set on the event thread together with the buyer
							// fields.
							boolean canCreateRequisition = BuyerRequisitionerDetailsDataModel.ALLOW_CREATE_REQUISITION
									.get(dataModel.getAllowCreatePORequisitionItems()).canCreateRequisition();
							setCanCreateRequisition(canCreateRequisition);
						}
					});
				}
			}
		});
	}
	
	private int getNumOfDecPlaces() {
		return numOfDecPlaces;
	}

	private void setNumOfDecPlaces(int numOfDecPlaces) {
		this.numOfDecPlaces = numOfDecPlaces;
	}

	private boolean canCreateRequisition() {
		return canCreateRequisition;
	}

	private void setCanCreateRequisition(boolean canCreateRequisition) {
		this.canCreateRequisition = canCreateRequisition;
	}

	private void addTableModelListener() {
		view.getTable().getModel().addTableModelListener(this);
	}

	/**
	 * Any change to the table, edits included, asks for the actions to be enabled again, but only
	 * while the table is enabled. enableActions then decides for each action.
	 */
	@Override
	public void tableChanged(TableModelEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (getTable().isEnabled()) {
					enableActions(true);
				}
			}
		});
	}

	/**
	 * Create and Reset need unsaved changes, Accept needs at least one row, and all three need
	 * enabled to be true. Go and Exit are not touched.
	 */
	private void enableActions(boolean enabled) {
		try {
			createAction.setEnabled(getPartsDataModel() != null && getPartsDataModel().isDirty() && enabled);
			acceptAction.setEnabled(getPartsDataModel() != null && getPartsDataModel().getDataCount() > 0 && enabled);
			resetAction.setEnabled(getPartsDataModel() != null && getPartsDataModel().isDirty() && enabled);
		} catch (DynamicDataException e) {
			logger.error("Unable to enable/disable the actions", e);
		}
	}

	public CmsTable getTable() {
		return view.getTable();
	}

	private RequisitionPartsDataModel getPartsDataModel() {
		return partsDataModel;
	}

	private void savePartsDataModel(RequisitionPartsDataModel partsDataModel) {
		this.partsDataModel = partsDataModel;
	}

	protected Action getGoAction() {
		return goAction;
	}

	protected Action getResetAction() {
		return resetAction;
	}

	protected Action getAcceptAction() {
		return acceptAction;
	}

	protected Action getCreateAction() {
		return createAction;
	}

	protected Action getExitAction() {
		return exitAction;
	}

	/**
	 * Saves the table preferences when the task ends, once a parts table has been loaded.
	 */
	public void end() {
		saveTablePreferencesIfNeeded();
	}

	/**
	 * Receives each parts model returned by the controller and swaps it into the table.
	 */
	protected class PartsDataModelWrapper implements CmsDataModelWrapper {
		@Override
		public void setDataModel(CmsDataModel model) {
			if (model instanceof RequisitionPartsDataModel) {
				TableModel currentModel;
				// Detaches this task from the old table model so that events from the replaced
				// model no longer trigger tableChanged.
				if ((currentModel = getTable().getModel()) != null) {
					currentModel.removeTableModelListener(CreateRequisitionTask.this);
				}
				final SortFilterTableModel sortFilterTableModel =
						SortFilterTableModelFactory.create(new DynamicListingTableModel((RequisitionPartsDataModel) model));
				sortFilterTableModel.addTableModelListener(CreateRequisitionTask.this);
				
				// Must be saved before populateSuggestedQuantity, which reads the model through
				// getPartsDataModel and throws while it is null.
				savePartsDataModel((RequisitionPartsDataModel) model);
				populateSuggestedQuantity();
				// invokeLater runs tasks in order, so the suggested-quantity writes queued just
				// above run before the new table model is installed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						getTable().setModel(sortFilterTableModel);
						loadPreferences();
					}
				});
			}
		}

		private void loadPreferences() {
			// Registers the table under the same "REQUISITION" group that
			// saveTablePreferencesIfNeeded saves. The keys and class must be set before load so
			// that the stored widths, order and filter are read back.
			UIPreferencesManager.addComponent("REQUISITION", getTable());
			TablePreferences prefs = (TablePreferences) getTable().getUIPreferences();
			prefs.setWidthPreferenceKey("requisition_vendor_part_list_width");
			prefs.setOrderPreferenceKey("requisition_vendor_part_list_order");
			prefs.setFilterPreferenceKey("requisition_vendor_part_list_filter");
			prefs.setClassForPreferences(getClass());
			prefs.load();
		}

		@Override
		public void dataModelUpdated() {
			// do nothing
		}
	}

	@Override
	public void partsTableDecimalPlacesUpdated(int decimalPlaces) {
		// Commits any open edit, stores the new scale and updates the table display. With data
		// loaded, it recalculates the suggestions and clears ordered quantities, which were based
		// on the old rounding.
		stopCellEditing();
		setNumOfDecPlaces(decimalPlaces);
		setPartsTableDecimalPlaces(decimalPlaces);
		if (getPartsDataModel() != null) {
			populateSuggestedQuantity();
			resetOrderedQuantity();
		}
	}
}
