/*
 * Builds a two-tab preferences panel for the MPS view. One tab holds a spinner pair for quantity
 * integer digits and decimal places; the other holds four cell-highlighting colour choosers. Each
 * sub-panel's change listener copies its values into one shared MPSViewPreferences object. store
 * saves every sub-panel and then hands that object to every registered PreferencesChangedListener,
 * while cancel reloads the stored values instead. Construction order matters: the quantity panel
 * must exist before FieldSizePanel, and HighlightingPanel creates the four colour panels that
 * initListeners then attaches to.
 */
package com.cms.plugin.repetitive.mps.preferences;

import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferencePanel;
import com.cms.common.ui.preferences.bigDecimalPreferences.BigDecimalPreferences;
import com.cms.plugin.repetitive.RepetitiveTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.SpinnerNumberModel;

public class MPSViewPreferencesPanel extends PreferencesBasePanel {
	/**
	 * Source of every user-visible caption; tab titles and field labels are looked up by "mps.*"
	 * keys.
	 */
	private static final ResourceBundle UI_TEXT = RepetitiveTaskController.getBundle();

	/**
	 * Created in init before FieldSizePanel, whose constructor lays it out and binds it to the
	 * stored quantity preference.
	 */
	private BigDecimalPreferencePanel quantityPreferencePanel;
	/**
	 * These four colour panels are assigned by the HighlightingPanel constructor, not by init, and
	 * stay null until that constructor has run.
	 */
	private CellHighlightingPreferencePanel resourceAvailableBackgroundColourPanel;
	private CellHighlightingPreferencePanel resourceUnavailableBackgroundColourPanel;
	private CellHighlightingPreferencePanel safetyStockViolationBackgroundColourPanel;
	private CellHighlightingPreferencePanel negativeBalanceBackgroundColourPanel;
	private CmsTabbedPane tabbedPane;
	private FieldSizePanel fieldSizePanel;
	private HighlightingPanel highlightingPanel;
	/**
	 * Outside listeners notified by store. An ArrayList allows duplicates, so a listener added
	 * twice is called twice per store.
	 */
	private ArrayList<PreferencesChangedListener> prefChangedListeners = new ArrayList<PreferencesChangedListener>();
	/**
	 * Held in fields so removeListeners can pass the very instances that initListeners registered.
	 */
	private BigDecimalPreferences.PreferenceChangedListener pclQuantitySize;
	private CellHighlightingPreferencePanel.PreferenceChangedListener pclAvailable;
	private CellHighlightingPreferencePanel.PreferenceChangedListener pclUnavailable;
	private CellHighlightingPreferencePanel.PreferenceChangedListener pclSafetyStockViolation;
	private CellHighlightingPreferencePanel.PreferenceChangedListener pclNegativeBalance;
	/**
	 * Single snapshot object, mutated in place by the inner listeners and passed by reference to
	 * every outside listener.
	 */
	private MPSViewPreferences mpsViewPreferences;

	public MPSViewPreferencesPanel() {
		super("");
		init();
	}

	private void init() {
		mpsViewPreferences = new MPSViewPreferences();
		// The integer-digit spinner runs from 1 to 10 starting at 1, and the decimal-place spinner
		// runs from 0 to 5 starting at 0, both in steps of 1.
		SpinnerNumberModel integerModel = new SpinnerNumberModel(1, 1, 10, 1),
				decimalModel = new SpinnerNumberModel(0, 0, 5, 1);
		
		quantityPreferencePanel = new BigDecimalPreferencePanel(UI_TEXT.getString("mps.quantity"), integerModel,
                decimalModel);
		// Must come after quantityPreferencePanel exists, because this constructor adds that panel
		// to its layout and loads the stored value into it.
		fieldSizePanel = new FieldSizePanel();
		// Constructing this panel fills the four colour-panel fields used by initListeners, store
		// and cancel.
		highlightingPanel = new HighlightingPanel();
		tabbedPane = new CmsTabbedPane();
		tabbedPane.addTab(UI_TEXT.getString("mps.fieldSize"), fieldSizePanel);
		tabbedPane.addTab(UI_TEXT.getString("mps.highlighting"), highlightingPanel);

		// preferenceDisplayPanel comes from PreferencesBasePanel; the tabbed pane fills its
		// centre.
		preferenceDisplayPanel.setLayout(new BorderLayout());
		preferenceDisplayPanel.add(tabbedPane, BorderLayout.CENTER);

		// Runs last because the add helpers dereference fieldSizePanel and the four colour panels,
		// all of which are null before this point.
		initListeners();
	}

	private void initListeners() {
		// The quantity listener receives both values in one call and writes both into the shared
		// snapshot.
		pclQuantitySize = new BigDecimalPreferences.PreferenceChangedListener() {
			@Override
			public void preferenceChanged(int integerDigits, int decimalPlaces) {
				mpsViewPreferences.setQuantityIntegerDigits(integerDigits);
				mpsViewPreferences.setQuantityDecimalPlaces(decimalPlaces);
			}
		};
		pclAvailable = new CellHighlightingPreferencePanel.PreferenceChangedListener() {
			@Override
			public void preferenceChanged(Color newColour) {
				mpsViewPreferences.setResourceAvailableBackgroundColour(newColour);
			}
		};
		pclUnavailable = new CellHighlightingPreferencePanel.PreferenceChangedListener() {
			@Override
			public void preferenceChanged(Color newColour) {
				mpsViewPreferences.setResourceUnavailableBackgroundColour(newColour);
			}
		};
		pclSafetyStockViolation = new CellHighlightingPreferencePanel.PreferenceChangedListener() {
			@Override
			public void preferenceChanged(Color newColour) {
				mpsViewPreferences.setSafetyStockViolationBackgroundColour(newColour);
			}
		};
		pclNegativeBalance = new CellHighlightingPreferencePanel.PreferenceChangedListener() {
			@Override
			public void preferenceChanged(Color newColour) {
				mpsViewPreferences.setNegativeBalanceBackgroundColour(newColour);				
			}
		};
		addQuantitySizePreferenceListener(pclQuantitySize);
		addResourceAvailablePreferenceChangedListener(pclAvailable);
		addResourceUnavailablePreferenceChangedListener(pclUnavailable);
		addSafetyStockViolationPreferenceChangedListener(pclSafetyStockViolation);
		addNegativeBalancePreferenceChangedListener(pclNegativeBalance);
	}

	/**
	 * Detaches the same five listener references that initListeners attached, one per sub-panel.
	 */
	private void removeListeners() {
		removeQuantitySizePreferenceListener(pclQuantitySize);
		removeResourceAvailablePreferenceChangedListener(pclAvailable);
		removeResourceUnavailablePreferenceChangedListener(pclUnavailable);
		removeSafetyStockViolationPreferenceChangedListener(pclSafetyStockViolation);
		removeNegativeBalancePreferenceChangedListener(pclNegativeBalance);
	}

	/**
	 * Writes the quantity setting and each colour setting, then notifies outside listeners. If any
	 * save call throws, the method exits before firePreferencesChanged runs.
	 */
	public void store() throws BackingStoreException {
		fieldSizePanel.savePreferences();
		resourceAvailableBackgroundColourPanel.savePreferences();
		resourceUnavailableBackgroundColourPanel.savePreferences();
		safetyStockViolationBackgroundColourPanel.savePreferences();
		negativeBalanceBackgroundColourPanel.savePreferences();
		firePreferencesChanged();
	}

	/**
	 * Restores every sub-panel from stored values. Unlike store, it does not call
	 * firePreferencesChanged.
	 */
	public void cancel() {
		fieldSizePanel.loadPreferences();
		resourceAvailableBackgroundColourPanel.loadPreferences();
		resourceUnavailableBackgroundColourPanel.loadPreferences();
		safetyStockViolationBackgroundColourPanel.loadPreferences();
		negativeBalanceBackgroundColourPanel.loadPreferences();
	}

	/**
	 * Each add/remove helper below forwards to exactly one sub-panel, so initListeners and
	 * removeListeners stay symmetric.
	 */
	private void addQuantitySizePreferenceListener(BigDecimalPreferences.PreferenceChangedListener pcl) {
		fieldSizePanel.addQuantityPreferenceListener(pcl);
	}

	private void removeQuantitySizePreferenceListener(BigDecimalPreferences.PreferenceChangedListener pcl) {
		fieldSizePanel.removeQuantityPreferenceListener(pcl);
	}

	private void addResourceAvailablePreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		resourceAvailableBackgroundColourPanel.addPreferenceChangedListener(pcl);
	}

	private void removeResourceAvailablePreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		resourceAvailableBackgroundColourPanel.removePreferenceChangedListener(pcl);
	}

	private void addResourceUnavailablePreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		resourceUnavailableBackgroundColourPanel.addPreferenceChangedListener(pcl);
	}

	private void removeResourceUnavailablePreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		resourceUnavailableBackgroundColourPanel.removePreferenceChangedListener(pcl);
	}

	private void addSafetyStockViolationPreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		safetyStockViolationBackgroundColourPanel.addPreferenceChangedListener(pcl);
	}

	private void removeSafetyStockViolationPreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		safetyStockViolationBackgroundColourPanel.removePreferenceChangedListener(pcl);
	}
	private void addNegativeBalancePreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		negativeBalanceBackgroundColourPanel.addPreferenceChangedListener(pcl);
	}

	private void removeNegativeBalancePreferenceChangedListener(CellHighlightingPreferencePanel.PreferenceChangedListener pcl) {
		negativeBalanceBackgroundColourPanel.removePreferenceChangedListener(pcl);
	}
	
	/**
	 * Calls the new listener back at once with the current shared object, so it starts in sync
	 * without waiting for store.
	 */
	public void addPreferencesChangedListener(PreferencesChangedListener pcl) {
		prefChangedListeners.add(pcl);
		pcl.preferencesChanged(mpsViewPreferences);
	}

	/**
	 * ArrayList.remove drops only the first matching entry, so a listener that was added twice
	 * stays registered once.
	 */
	public void removePreferencesChangedListener(PreferencesChangedListener pcl) {
		prefChangedListeners.remove(pcl);
	}

	/**
	 * Every listener gets the same instance. A listener must not add or remove listeners from
	 * inside its callback, because the ArrayList iterator would then throw
	 * ConcurrentModificationException.
	 */
	private void firePreferencesChanged() {
		Iterator<PreferencesChangedListener> itr = prefChangedListeners.iterator();

		while (itr.hasNext()) {
			itr.next().preferencesChanged(mpsViewPreferences);
		}
	}

	/**
	 * Tab holding the quantity size spinners, backed by a BigDecimalPreferences object stored
	 * under "quantity_fields".
	 */
	private class FieldSizePanel extends InsetPanel {
		private BigDecimalPreferences prefsQuantity;

		private FieldSizePanel() {
			FormLayout layout = new FormLayout("p", "p");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();

			builder.add(quantityPreferencePanel, cc.xy(1, 1));

			// The arguments 10 and 5 equal the spinner maxima set in init for integer digits and
			// decimal places.
			prefsQuantity = new BigDecimalPreferences("quantity_fields", quantityPreferencePanel, 10, 5);
			prefsQuantity.setClassForPreferences(FieldSizePanel.class);
			// This first load happens during construction, before initListeners registers
			// pclQuantitySize on this object.
			prefsQuantity.load();
		}

		/**
		 * Called by cancel to put the stored quantity values back into the spinners.
		 */
		public void loadPreferences() {
			prefsQuantity.load();
		}

		public void savePreferences() {
			prefsQuantity.save();
		}

		public void addQuantityPreferenceListener(BigDecimalPreferences.PreferenceChangedListener pcl) {
			prefsQuantity.addPreferenceChangedListener(pcl);
		}

		public void removeQuantityPreferenceListener(BigDecimalPreferences.PreferenceChangedListener pcl) {
			prefsQuantity.removePreferenceChangedListener(pcl);
		}
	};

	/**
	 * Tab with the four colour choosers; constructing it is what assigns the outer colour-panel
	 * fields.
	 */
	private class HighlightingPanel extends InsetPanel {
		private HighlightingPanel() {
			// Each panel gets a label with ":" appended, a storage key and a default colour: green
			// for available, yellow for unavailable and for safety stock violation, and red for
			// negative balance.
			resourceAvailableBackgroundColourPanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("mps.resourceAvailable") + ":", "resource_available", Color.GREEN);
			resourceUnavailableBackgroundColourPanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("mps.resourceUnavailable") + ":", "resource_unavailable", Color.YELLOW);
			safetyStockViolationBackgroundColourPanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("mps.safetyStockViolation") + ":", "safety_stock_violation", Color.YELLOW);
			negativeBalanceBackgroundColourPanel = new CellHighlightingPreferencePanel(UI_TEXT.getString("mps.negativeBalance") + ":", "negative_balance", Color.RED);
			// One column; the choosers sit in rows 1, 3, 5 and 7, with 3dlu spacer rows 2, 4 and 6
			// between them.
			FormLayout layout = new FormLayout("p", "p, 3dlu, p, 3dlu, p, 3dlu, p");
			PanelBuilder builder = new PanelBuilder(this, layout);
			CellConstraints cc = new CellConstraints();

			builder.add(resourceAvailableBackgroundColourPanel, cc.xy(1, 1));
			builder.add(resourceUnavailableBackgroundColourPanel, cc.xy(1, 3));
			builder.add(safetyStockViolationBackgroundColourPanel, cc.xy(1, 5));
			builder.add(negativeBalanceBackgroundColourPanel, cc.xy(1, 7));
		}
	}

	/**
	 * Callback for outside code. The argument is the panel's shared live object, not a copy, so
	 * later edits show through it.
	 */
	public interface PreferencesChangedListener {
		public void preferencesChanged(MPSViewPreferences prefs);
	}

	/**
	 * Plain value holder, created as an inner instance bound to this panel. The ints start at 0
	 * and the colours at null until a sub-panel listener sets them.
	 */
	public class MPSViewPreferences {
		private int quantityIntegerDigits;
		private int quantityDecimalPlaces;
		protected Color resourceAvailableBackgroundColour;
		protected Color resourceUnavailableBackgroundColour;
		protected Color safetyStockViolationBackgroundColour;
		protected Color negativeBalanceBackgroundColour;

		public int getQuantityIntegerDigits() {
			return quantityIntegerDigits;
		}

		public void setQuantityIntegerDigits(int quantityIntegerDigits) {
			this.quantityIntegerDigits = quantityIntegerDigits;
		}

		public int getQuantityDecimalPlaces() {
			return quantityDecimalPlaces;
		}

		public void setQuantityDecimalPlaces(int quantityDecimalPlaces) {
			this.quantityDecimalPlaces = quantityDecimalPlaces;
		}


		public Color getResourceAvailableBackgroundColour() {
			return resourceAvailableBackgroundColour;
		}

		public void setResourceAvailableBackgroundColour(Color resourceAvailableBackgroundColour) {
			this.resourceAvailableBackgroundColour = resourceAvailableBackgroundColour;
		}

		public Color getResourceUnavailableBackgroundColour() {
			return resourceUnavailableBackgroundColour;
		}

		public void setResourceUnavailableBackgroundColour(Color resourceUnavailableBackgroundColour) {
			this.resourceUnavailableBackgroundColour = resourceUnavailableBackgroundColour;
		}

		public Color getSafetyStockViolationBackgroundColour() {
			return safetyStockViolationBackgroundColour;
		}

		public void setSafetyStockViolationBackgroundColour(Color safetyStockViolationBackgroundColour) {
			this.safetyStockViolationBackgroundColour = safetyStockViolationBackgroundColour;
		}
		
		public Color getNegativeBalanceBackgroundColour() {
			return negativeBalanceBackgroundColour;
		}

		public void setNegativeBalanceBackgroundColour(Color negativeBalanceBackgroundColour) {
			this.negativeBalanceBackgroundColour = negativeBalanceBackgroundColour;
		}
	}
}
