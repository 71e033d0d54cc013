package com.cms.common.ui.generic_selector.server_filtering_selector;

import com.cms.common.data.DataModelListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.core.PagingSelectorUpdateListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** This is the specialized document used by the editor for combo box.
  */
public class EditorDocument extends PlainDocument implements DataModelListener {

	/**
	 * Plain document for the selector combo box editor: typing uppercases the text and schedules a
	 * server search 500 ms later, filtering the cached page instead when it can.
	 */
	private static Logger logger = LogManager.getLogger(EditorDocument.class);

	private SelectorComboBox comboBox;
	private Timer updateTimer = new Timer();

	/** The only constructor to be used.
	  * This <code>Document</code> requires the parent that uses it, so
	  * the parent is specified rather than set through a property.
	  */
	public EditorDocument(SelectorComboBox comboBox) {
		this.comboBox = comboBox;
	}

	public SelectorComboBox getEditorComboBox() {
		return comboBox;
	}

	/** Determines what string to insert and dispatches a request to get the
	  * data from the server.
	  */
	@Override
	public synchronized void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
		// The popup is opened later, and only if the combo box or its editor still has focus.
		if(!comboBox.isPopupVisible()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(comboBox.hasFocus() || ((SelectorComboBoxEditor)comboBox.getEditor()).hasFocus())
						comboBox.setPopupVisible(true);
				}
			});
		}

		// Force uppercase char's
		String putativeChar = str.toUpperCase();

		// Text before the insert; local filtering uses this older text, while the timer uses the
		// text after the insert.
		String searchFor = getText(0, getLength());
		SelectorComboBoxModel comboBoxModel = (SelectorComboBoxModel)comboBox.getModel();
		String searchByTag = ((SelectorComboBoxEditor)comboBox.getEditor()).getText();

		// True only when typing at the end of the text; only then can the cached results be
		// narrowed.
		boolean isAppending = offset == getLength();
		int currentPage = comboBoxModel.getCurrentPage();

		// A cancelled Timer cannot be reused, so a new one is made; each keystroke inside 500 ms
		// replaces the pending search.
		updateTimer.cancel();
		updateTimer = new Timer();

		super.insertString(offset, putativeChar, a);

		final String searchForAfterInsert = getText(0, getLength());

		comboBox.updateSearchForSelection(searchForAfterInsert);

		boolean anyMatchInCache = false;
		// Local filtering is tried only for appended text on page 1 that is also the last page, so
		// the cache holds every result.
		if(isAppending && currentPage == 1 && comboBoxModel.showsLastPage() && searchByTag != null && searchByTag.trim().length() != 0) {
			anyMatchInCache = comboBoxModel.filterLocally(searchFor);
		}

		if(!anyMatchInCache) {
			updateTimer.schedule(new TimerTask() {
				public void run() {
					dispatchRequest(searchForAfterInsert);
				}
			}, 500);
		}
	}

    /**
     * Indicates that the request should be dispatched after call this method
     * instead of waiting the time specified in updateTimer.
     */
    public synchronized void mustDispatch(String searchFor) {
        // updateTimer is not replaced here, so an insert or remove made afterwards creates a new
        // one before scheduling.
        updateTimer.cancel();
        dispatchRequest(searchFor);
    }

	/** Dispatches a new request after a character is removed.
	  */
	@Override
    public synchronized void remove(int offset, int length) throws BadLocationException {
		if(!comboBox.isPopupVisible()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(comboBox.hasFocus() || ((SelectorComboBoxEditor)comboBox.getEditor()).hasFocus())
						comboBox.setPopupVisible(true);
				}
			});
		}
		super.remove(offset, length);

		final String searchFor = getText(0, getLength());

		comboBox.updateSearchForSelection(searchFor);

		updateTimer.cancel();
		updateTimer = new Timer();

		updateTimer.schedule(new TimerTask() {
			public void run() {
				dispatchRequest(searchFor);
			}
		}, 500);
	}

	/** Sets the text in such a way that characters will not be appended/removed.
	  */
	public synchronized void setText(String str) {
		try {
			// Calls the superclass directly, so no uppercasing, popup or request is triggered.
			super.remove(0, getLength());
			super.insertString(0, str, null);
		}
		catch(BadLocationException ble) {
			logger.error(ble);
		}
	}

	private String[] getRequiredAttributes() {
		return ((SelectorComboBoxModel)comboBox.getModel()).getSearchByHeaders();
		// XXX implicit assumption that headers are the same as attributes.
	}

	public void pageUp() {
		SelectorComboBoxModel model = (SelectorComboBoxModel)comboBox.getModel();
		// Paging and dispatching hold the model lock together, so the page and search text sent
		// belong to the same state.
		synchronized(model) {
			model.pageUp();
			dispatchRequest(model.getSearchFor());
		}
	}

	public void pageDown() {
		SelectorComboBoxModel model = (SelectorComboBoxModel)comboBox.getModel();
		synchronized(model) {
			model.pageDown();
			dispatchRequest(model.getSearchFor());
		}
	}

    /**
     * @param searchFor the text to search for; nothing is sent when it is blank.
     * @param searchByTag the column to search by, translated to its tag by the table descriptor.
     * @param displayValue
     *            if true an exact match is requested.
     */
    private void dispatchRequest(String searchFor, String searchByTag, boolean displayValue) {
		// Blank or null search text sends no request, and listeners are not told of an update.
		if(searchFor == null || searchFor.trim().length() == 0)
			return;
		SelectorComboBoxModel comboBoxModel = (SelectorComboBoxModel) comboBox.getModel();
		TableDescriptor descriptor = comboBox.getTableDescriptor();

		String plant = comboBoxModel.getPlant();
		int filter = comboBoxModel.getFilter();

        Request r = new Request(
                SelectorFactory.getServerFilteringRequestResponseDescriptor(), (SelectorComboBoxModel) comboBox.getModel());

		// Set option parameters
		r.addOption(new SimpleElement("SelectorType", descriptor.getSelectorName()));
		r.addOption(new SimpleElement("Plugin", comboBox.getPlugin()));
		r.addOption(new SimpleElement("Plant", plant == null ? "" : plant));

		String[] requiredAttributes = getRequiredAttributes();
		// One Column element per search-by header, mapped to its tag; an empty header list sends
		// an empty ColumnList.
		SaxRepresentable[] cols = new SaxRepresentable[requiredAttributes.length];
		for(int i = 0; i < requiredAttributes.length; i++) {
                    cols[i] = new SimpleElement("Column", descriptor.getTag(requiredAttributes[i]));
		}

		r.addOption(new ComplexElement("ColumnList", cols));
		// The filter goes out as a binary string, for example 5 becomes "101".
		r.addOption(new SimpleElement("Filter", Integer.toBinaryString(filter)));
		r.addOption(new SimpleElement("SearchBy", descriptor.getTag(searchByTag)));
		r.addOption(new SimpleElement("SearchFor", searchFor));
		r.addOption(new SimpleElement("SearchForLength", String.valueOf(searchFor.length())));
		r.addOption(new SimpleElement("PageSize", String.valueOf(descriptor.getPageSize())));
		r.addOption(new SimpleElement("BeginAt", String.valueOf(comboBoxModel.getBeginAt())));
		r.addOption(new SimpleElement("ExactMatch", displayValue ? "Y" : "N"));

		// communicate that an update is about to be fired off
		PagingSelectorUpdateListener[] listeners = listenerList.getListeners(PagingSelectorUpdateListener.class);
		for(int i = 0; i < listeners.length; i++) {
			listeners[i].prepareForUpdate(this);
		}

		// launch an update
		RequestResponseDispatcher.dispatchRequest(r);
	}

    public void dispatchRequest(String searchFor, String searchByTag) {
        dispatchRequest(searchFor, searchByTag, true);
    }

	public void dispatchRequest(String searchFor) {
        // The default search uses the display name of the current search-by column and asks for no
        // exact match.
        dispatchRequest(searchFor, comboBox.getTableDescriptor()
                .getDefaultColumn(comboBox.getSearchByColumn())
                .getDisplayName(), false);
	}

	// implementation of DataModelListener
	public synchronized void dataModelUpdated() {
		SelectorComboBoxModel dataModel = (SelectorComboBoxModel)comboBox.getModel();

		String searchFor = dataModel.getSearchFor();
		String searchBy = dataModel.getSearchBy();

        SelectorElement selectedValue = dataModel.getForcedSelection();
		int lastAction = dataModel.getLastAction();

		final int itemCount = comboBox.getItemCount();
		comboBox.setPopupVisible(false);
		// A single result is selected at once, and the rest of the handling is skipped.
		if (itemCount == 1) {
            comboBox.setSelectedIndex(0);
		} else {
            if (selectedValue != null) {
                comboBox.setSelectedItem(selectedValue.getValue(searchBy));
                // A forced selection is applied once and then cleared.
                dataModel.clearForcedSelection();
            }

			// Without focus the text is not reset and the popup stays hidden.
			if(!comboBox.hasFocus() && !((SelectorComboBoxEditor)comboBox.getEditor()).hasFocus()) {
				// nothing more to do without focus
				return;
			}
            if (selectedValue == null) {
                this.setText(searchFor);
            }

			if(searchFor.trim().length() != 0 || selectedValue != null) {
                // Only show the popup when there is search text or a forced selection.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						if(comboBox.hasFocus() || ((SelectorComboBoxEditor) comboBox.getEditor()).hasFocus())
							comboBox.setPopupVisible(true);
						// A page up with more than one item scrolls the list down after the popup
						// opens.
						if(itemCount > 1 && lastAction == SelectorComboBoxModel.PAGE_UP)
							((SelectorComboBoxUI)comboBox.getUI()).scrollDown();
					}
				});
			}
		}
	}

	public void addPagingSelectorUpdateListener(PagingSelectorUpdateListener l) {
		listenerList.add(PagingSelectorUpdateListener.class, l);
	}

	public void removePagingSelectorUpdateListener(PagingSelectorUpdateListener l) {
		listenerList.remove(PagingSelectorUpdateListener.class, l);
	}
}
