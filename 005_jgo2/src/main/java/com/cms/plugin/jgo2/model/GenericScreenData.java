package com.cms.plugin.jgo2.model;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ser.factory.CMS_GenericScreen;
import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.DDSInformation;

import java.util.ListIterator;
import java.util.Stack;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Wraps one CMS_GenericScreen; it reports a single data item and cannot be cleared.
 */
public class GenericScreenData extends CmsDataModel {
	
	private static Logger logger = LogManager.getLogger( GenericScreenData.class );
	
	private CMS_GenericScreen data;

	public GenericScreenData() {
		data = new CMS_GenericScreen();
	}
	
	public GenericScreenData(CMS_GenericScreen data) {
		this.data = data;
	}

	/**
	 * @return Returns the data.
	 */
	public CMS_GenericScreen getData() {
		return data;
	}

	/**
	 * @param data The data to set.
	 */
	public void setData(CMS_GenericScreen data) {
		// The state is set to 1 before the swap and 2 after, bracketing the replacement.
		setState(1);
		this.data = data;
		setState(2);
	}

	public DDSInformation getDDSInfo() {
		return data.getDdsInformation();
	}

	/**
	 * @returns Stack containing Control objects containing CMS_Window(s)
	 */
	public Stack<Control> getPopupWindows() {
		Stack<Control> windows = new Stack<>();
		// With one control or none the stack stays empty, even if that control is a window.
		if (data.getControlCount() > 1) {
			ListIterator li = data.iterateControls();
			while (li.hasNext()) {
				li.next();
			}
			// Walks backward from the last control, so the first window ends up on top of the stack.
			while (li.hasPrevious()) {
				Control c = (Control) li.previous();
				if (c instanceof CMS_Window) {
					windows.push(c);
				}
			}
		}
		logger.debug( "getPopupWindows, StackSize=" + windows.size() );
		return windows;
	}

	/**
	 * @returns CMS_Window object that is the top Window
	 */
	public CMS_Window getTopWindow() {
		// Returns the first window in forward control order, or null when the screen has none.
		ListIterator li = data.iterateControls();
		while (li.hasNext()) {
			Control c = (Control) li.next();
			if (c instanceof CMS_Window) {
				return (CMS_Window)c;
			}
		}
		return null;
	}

	/**
	 * @returns CMS_Window object that is the only control on the screen, or null otherwise.
	 */
	public CMS_Window getSingularWindow() {
		// True only when exactly one control exists and it is a window.
		boolean isSingleWindowScreen = 
			(	data.getControlCount() == 1
			&& 	data.getControl(0) instanceof CMS_Window);
		return isSingleWindowScreen ? (CMS_Window)data.getControl(0) : null;
	}

	/** @return number of CMS_Window controls on the screen */
	public int getWindowCount() {
		int count = 0;
		ListIterator li = data.iterateControls();
		while (li.hasNext()) {
			Control c = (Control) li.next();
			if (c instanceof CMS_Window) {
				count++;
			}
		}
		return count;
	}

	public int getDataCount() {
		return 1;
	}
	
	public void clearData() {
		// data can't be cleared. To clear the data just set it to null or ask 
		// for a new one...
	}

	public boolean isCommandLineAvailable() {
		return data.isCommandLineAvailable();
	}
}
