/*
 * Holds the shipment windows of a schedule, keyed by the window itself, and keeps three derived
 * views in step with them: a filtered list that filterData builds and that get and getDataCount
 * read, an index of windows by trailer ID, and a set of bill-of-lading numbers. add either inserts
 * a new window or copies the values of an equal one into the stored instance, then re-indexes its
 * trailer and BOL if they changed and sets dirty flags. updateDependantModels later rebuilds the
 * two Swing combo-box models from the sorted sets. The model listens to each window it stores and
 * re-fires that window's changes to its own listeners, and it implements the
 * ShipmentWindowListener callbacks that move BOL numbers into and out of the BOL set.
 */
package com.cms.plugin.shippingscheduler.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.shippingscheduler.exceptions.ShipmentWindowNotFoundException;
import com.cms.plugin.shippingscheduler.ui.ShippingSchedulerToolbar;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ShipmentWindowStatusModel extends CmsDataModel implements DataModelListener, ShipmentWindow.ShipmentWindowListener
{
	private final static Logger LOGGER = LogManager.getLogger(ShipmentWindowStatusModel.class); 

	public final static String XML_ELEMENT_SHIPMENT_WINDOWS = "ShipmentWindows";

	/**
	 * A TreeMap, so the windows are always returned in the same order when iterated.
	 */
	private TreeMap<ShipmentWindow,ShipmentWindow> shipmentWindowsByID;
	/**
	 * Holds the windows that passed the last filterData call, in map order. Positions here are the
	 * indexes that get(int) resolves. add does not touch this list, so new windows show up only
	 * after filterData runs again.
	 */
	private ArrayList<ShipmentWindow> filteredShipmentWindows;

	/**
	 * Maps a trailer ID to the windows that carry it. A key is dropped when its last window is
	 * removed, and windows with an empty trailer ID are never indexed.
	 */
	private TreeMap<String,HashSet<ShipmentWindow>> trailerIDMap;
	/**
	 * Holds the sorted, distinct trailer IDs that still have at least one window; it is the source
	 * for the trailer combo model.
	 */
	private TreeSet<String> trailerIDSet;
	/**
	 * Holds the BOL numbers of non-pseudo windows as decimal strings, so they sort as text: the
	 * numbers 9, 10 and 100 are listed as "10", "100", "9".
	 */
	private TreeSet<String> bolSet;

	private DefaultComboBoxModel<String> trailerIDSelectorDataModel;
	private DefaultComboBoxModel<String> bolComboBoxModel;

	/**
	 * These flags are set when a set may have changed; updateDependantModels rebuilds only the
	 * models whose flag is set.
	 */
	private boolean isTrailerModelDirty = false;
	private boolean isBOLModelDirty = false;

	/**
	 * This is the percent-scanned value that counts as fully loaded. It is compared with
	 * compareTo, so 100 and 100.00 both match despite their different scale.
	 */
	private static final BigDecimal LOADED = new BigDecimal("100.00");


	public ShipmentWindowStatusModel()
	{
		shipmentWindowsByID = new TreeMap<>();
		filteredShipmentWindows = new ArrayList<>();
		trailerIDMap = new TreeMap<>();
		trailerIDSet = new TreeSet<>();
		bolSet = new TreeSet<>();
		trailerIDSelectorDataModel = new DefaultComboBoxModel<>();
		bolComboBoxModel = new DefaultComboBoxModel<>();
	}

	/**
	 * A window equal to a stored one is not stored twice. Its values are copied into the stored
	 * instance, which keeps its existing listener registration.
	 */
	public void add(ShipmentWindow shipmentWindow)
	{
		if (!shipmentWindowsByID.containsKey(shipmentWindow))
		{
			shipmentWindowsByID.put(shipmentWindow, shipmentWindow);
			shipmentWindow.addDataModelListener(this);
			isTrailerModelDirty = true;
			isBOLModelDirty = true;
			addTrailerForShipmentWindow(shipmentWindow);
			addBOLForShipmentWindow(shipmentWindow);
		}
		else
		{
			ShipmentWindow currentShipmentWindow = shipmentWindowsByID.get(shipmentWindow);
			// The snapshot is taken before setValues so the old trailer ID and BOL are still known
			// when the indexes are moved.
			ShipmentWindow oldShipmentWindow = currentShipmentWindow.shallowCopy();

			currentShipmentWindow.setValues(shipmentWindow);

			// Only a changed trailer ID re-indexes the window. For example, a move from "T1" to
			// "T2" takes the window out of T1's set (dropping T1 entirely if it was the last one)
			// and adds it under T2.
			if (!oldShipmentWindow.getTrailerID().equals(shipmentWindow.getTrailerID()))
			{
				isTrailerModelDirty = true;
				removeTrailerForShipmentWindow(oldShipmentWindow);
				addTrailerForShipmentWindow(shipmentWindow);
			}

			if (!oldShipmentWindow.getBillOfLading().equals(shipmentWindow.getBillOfLading()))
			{
				isBOLModelDirty = true;
				removeBOLForShipmentWindow(oldShipmentWindow);
				addBOLForShipmentWindow(shipmentWindow);
			}
		}
	}

	private void addTrailerForShipmentWindow(ShipmentWindow shipmentWindow)
	{
		// An empty trailer ID keeps the window out of both the index and the trailer combo.
		if (!shipmentWindow.getTrailerID().isEmpty())
		{
			HashSet<ShipmentWindow> set = trailerIDMap.get(shipmentWindow.getTrailerID());

			if (set == null)
			{
				set = new HashSet<>();
				trailerIDMap.put(shipmentWindow.getTrailerID(), set);
			}

			set.add(shipmentWindow);
			trailerIDSet.add(shipmentWindow.getTrailerID());
		}
	}

	private void removeTrailerForShipmentWindow(ShipmentWindow shipmentWindow)
	{
		if (!shipmentWindow.getTrailerID().isEmpty())
		{
			HashSet<ShipmentWindow> set = trailerIDMap.get(shipmentWindow.getTrailerID());

			if (set != null)
			{
				set.remove(shipmentWindow);
				if (set.isEmpty())
				{
					trailerIDMap.remove(shipmentWindow.getTrailerID());
					trailerIDSet.remove(shipmentWindow.getTrailerID());
				}
			}
		}
	}

	private void addBOLForShipmentWindow(ShipmentWindow shipmentWindow)
	{
		// Pseudo windows are left out of the BOL set, both when adding and when removing.
		if (!shipmentWindow.isPseudo())
		{
			bolSet.add(Integer.toString(shipmentWindow.getBillOfLading().getBolNumber()));
		}
	}

	private void removeBOLForShipmentWindow(ShipmentWindow shipmentWindow)
	{
		if (!shipmentWindow.isPseudo())
		{
			bolSet.remove(Integer.toString(shipmentWindow.getBillOfLading().getBolNumber()));
		}
	}

	/**
	 * The index is a position in the filtered list, not among all windows. Any index outside 0 to
	 * size-1, negative ones included, is reported as ShipmentWindowNotFoundException.
	 */
	public ShipmentWindow get(int index) throws ShipmentWindowNotFoundException
	{
		try
		{
			return filteredShipmentWindows.get(index);
		}
		catch (IndexOutOfBoundsException exc)
		{
			throw new ShipmentWindowNotFoundException(MessageFormat.format("Shipment Window at index: {0} not found", index));
		}
	}

	public Iterator<ShipmentWindow> getIterator()
	{
		// Walks every stored window in map order and ignores the current filter.
		return shipmentWindowsByID.values().iterator();
	}

	@Override
	public int getDataCount()
	{
		return filteredShipmentWindows.size();
	}

	@Override
	public void clearData()
	{
		shipmentWindowsByID.clear();
		filteredShipmentWindows.clear();
		trailerIDMap.clear();
		trailerIDSet.clear();
		bolSet.clear();
		// Both models are forced to rebuild so the selectors empty out. The flags are then cleared
		// because the rebuilt models match the now-empty sets.
		isTrailerModelDirty = true;
		isBOLModelDirty = true;
		updateDependantModels();
		isTrailerModelDirty = false;
		isBOLModelDirty = false;
	}

	public int getNumberOfUnfilteredWindows()
	{
		// Counts every stored window; getDataCount counts only the filtered ones.
		return shipmentWindowsByID.size();
	}

	@Override
	public SaxRepresentable getSaxRepresentable()
	{
		ArrayList<SaxRepresentable> reps = new ArrayList<>();

		// Every window is serialized, filtered out or not, in map order, as a child of one
		// ShipmentWindows element.
		for(ShipmentWindow shipmentWindow : shipmentWindowsByID.values())
		{
			reps.add(shipmentWindow.getSaxRepresentable());
		}

		return new ComplexElement(XML_ELEMENT_SHIPMENT_WINDOWS, reps.toArray(new SaxRepresentable[reps.size()]));
	}

	public void add(ShippingWindowEntry shippingWindowEntry)
	{
		// The lookup returns the stored instance equal to the entry's window, so the entry is
		// attached to that instance. If no window matches, the entry is only logged.
		ShipmentWindow shipmentWindow = shipmentWindowsByID.get(shippingWindowEntry.getShipmentWindow());

		if (shipmentWindow != null && shipmentWindow.equals(shippingWindowEntry.getShipmentWindow()))
		{
			shipmentWindow.addShippingWindowEntry(shippingWindowEntry);
		}
		else
		{
			LOGGER.error("Matching ShipmentWindow for passed ShippingWindowEntry not found in the HashMap.");
		}
	}

	public void remove(ShippingWindowEntry shippingWindowEntry)
	{
		ShipmentWindow shipmentWindow = shipmentWindowsByID.get(shippingWindowEntry.getShipmentWindow());

		if (shipmentWindow != null && shipmentWindow.equals(shippingWindowEntry.getShipmentWindow()))
		{
			shipmentWindow.removeShippingWindowEntry(shippingWindowEntry);
		}
		else
		{
			LOGGER.error("Matching ShipmentWindow for passed ShippingWindowEntry not found in the HashMap.");
		}
	}

	@Override
	public void dataModelUpdated()
	{
		// Each stored window calls this when it changes; re-firing it lets listeners of this model
		// hear about changes to single windows.
		fireDataChanged();
	}

	/**
	 * @return the trailerIDSelectorDataModel
	 */
	public DefaultComboBoxModel<String> getTrailerIDSelectorDataModel()
	{
		return trailerIDSelectorDataModel;
	}

	/**
	 * add only marks the models dirty. A caller runs this method to push the changed trailer and
	 * BOL sets into the combo boxes.
	 */
	public void updateDependantModels()
	{
		if (isTrailerModelDirty)
		{
			buildTrailerIDSelectorDataModel();
		}

		if (isBOLModelDirty)
		{
			buildBOLModel();
		}
	}

	private void buildTrailerIDSelectorDataModel()
	{
		// The rebuild is wrapped in EDTRunner because Swing combo models are meant to be changed
		// on the event dispatch thread.
		new EDTRunner()
		{
			@Override
			public void action()
			{
				trailerIDSelectorDataModel.removeAllElements();

				if (trailerIDSet.size() > 0)
				{
					// A blank first entry is added only when at least one ID exists. For example,
					// {"T2","T1"} gives "", "T1", "T2", while an empty set leaves the combo empty.
					trailerIDSelectorDataModel.addElement("");
				}

				for(String id : trailerIDSet)
				{
					trailerIDSelectorDataModel.addElement(id);
				}
			}
		}.doAction();
	}

	/**
	 * @return the bolComboBoxModel
	 */
	public DefaultComboBoxModel<String> getBOLSelectorDataModel()
	{
		return bolComboBoxModel;
	}

	private void buildBOLModel()
	{
		new EDTRunner()
		{
			@Override
			public void action()
			{
				bolComboBoxModel.removeAllElements();

				// Uses the same layout as the trailer model: a blank first choice, then the BOL
				// strings in text order.
				if (bolSet.size() > 0)
				{
					bolComboBoxModel.addElement("");
				}

				for(String bolNumber : bolSet)
				{
					bolComboBoxModel.addElement(bolNumber);
				}
			}
		}.doAction();
	}

	public void filterData(ShippingSchedulerToolbar.ViewFilter filter)
	{
		// The list is rebuilt from scratch in map order. A filter value without a case here adds
		// no windows.
		filteredShipmentWindows.clear();

		for(ShipmentWindow shipmentWindow : shipmentWindowsByID.values())
		{
			switch (filter)
			{
				case ALL:

					filteredShipmentWindows.add(shipmentWindow);
					break;

				case LOADED:

					// A null percentage never counts as loaded.
					if (shipmentWindow.getPercentScanned() != null && shipmentWindow.getPercentScanned().compareTo(LOADED) == 0)
					{
						filteredShipmentWindows.add(shipmentWindow);
					}
					break;

				case IN_PROCESS:

					// In process means not yet shipped, and either the pick list is printed or
					// some scanning has happened. A window at 0 percent with a printed pick list
					// qualifies; a window at 40 percent that has shipped does not.
					if (!shipmentWindow.isShipped() && (shipmentWindow.isPickListPrinted() || (shipmentWindow.getPercentScanned() != null && shipmentWindow.getPercentScanned().compareTo(BigDecimal.ZERO) > 0)))
					{
						filteredShipmentWindows.add(shipmentWindow);
					}
					break;

				case SHIPPED_UNACKNOWLEDGED:

					if (shipmentWindow.isShipped() && !shipmentWindow.isASNAcknowledged())
					{
						filteredShipmentWindows.add(shipmentWindow);
					}
					break;

				case UNASSIGNED:

					// Only an exact zero counts, and a null percentage is excluded.
					if (shipmentWindow.getPercentScanned() != null && shipmentWindow.getPercentScanned().compareTo(BigDecimal.ZERO) == 0)
					{
						filteredShipmentWindows.add(shipmentWindow);
					}
					break;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.shippingscheduler.models.ShipmentWindow.ShipmentWindowListener#addDataModelListener(com.cms.common.data.DataModelListener)
	 */
	@Override
	public void addDataModelListener(DataModelListener listener)
	{
		// Delegates to the inherited listener list; it is declared here for
		// ShipmentWindowListener.
		super.addDataModelListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.shippingscheduler.models.ShipmentWindow.ShipmentWindowListener#convertedToPseudo(int, com.cms.plugin.shippingscheduler.models.ShipmentWindow)
	 */
	@Override
	public void convertedToPseudo(int bolNumber,ShipmentWindow shipmentWindow)
	{
		// Removes by the number passed in rather than by the window's current BOL. Only bolSet
		// changes, so the BOL combo reflects this on its next rebuild.
		bolSet.remove(Integer.toString(bolNumber));
	}

	/* (non-Javadoc)
	 * @see com.cms.plugin.shippingscheduler.models.ShipmentWindow.ShipmentWindowListener#convertedToBOL(com.cms.plugin.shippingscheduler.models.ShipmentWindow)
	 */
	@Override
	public void convertedToBOL(ShipmentWindow shipmentWindow)
	{
		// Adds the window's current BOL number; as in convertedToPseudo, no dirty flag is set.
		bolSet.add(Integer.toString(shipmentWindow.getBillOfLading().getBolNumber()));
	}
}// End of ShipmentWindowStatusModel class definition
