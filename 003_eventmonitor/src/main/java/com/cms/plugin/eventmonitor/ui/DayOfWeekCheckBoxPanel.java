/*
 * Shows seven day-of-week check boxes in one row and lets callers read or set each day by the
 * constants MONDAY through SUNDAY, which key a map to the boxes. Methods that touch Swing
 * components run directly on the event dispatch thread, or re-post themselves there with
 * invokeLater. The mode field controls editing: setMode stores it and then enables the boxes
 * unless the mode is inquiry, so in inquiry mode every box stays disabled.
 */
package com.cms.plugin.eventmonitor.ui;

import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsPanel;
import com.cms.plugin.eventmonitor.EventMonitorTaskController;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class DayOfWeekCheckBoxPanel extends CmsPanel
{
	/**
	 * Starts in inquiry mode and is read by enableUIComponents to decide whether the boxes may be
	 * enabled.
	 */
	private int mode = FormConstants.INQ_MODE;

	public static final int MONDAY = 0; 
	public static final int TUESDAY = 1; 
	public static final int WEDNESDAY = 2; 
	public static final int THURSDAY = 3; 
	public static final int FRIDAY = 4; 
	public static final int SATURDAY = 5; 
	public static final int SUNDAY = 6; 

	/**
	 * Maps each day constant (0 to 6) to its check box. Other keys are absent, and the containsKey
	 * guards below handle them.
	 */
	HashMap<Integer, CmsCheckBox> hmDow;

	public DayOfWeekCheckBoxPanel()
	{
		init();
	}

	private void init()
	{
		ResourceBundle uiText = EventMonitorTaskController.getBundle();

		CmsCheckBox chkMonday = EventMonitorComponentFactory.createCheckBox(uiText.getString("monday"));
		CmsCheckBox chkTuesday = EventMonitorComponentFactory.createCheckBox(uiText.getString("tuesday"));
		CmsCheckBox chkWednesday = EventMonitorComponentFactory.createCheckBox(uiText.getString("wednesday"));
		CmsCheckBox chkThursday = EventMonitorComponentFactory.createCheckBox(uiText.getString("thrusday"));
		CmsCheckBox chkFriday = EventMonitorComponentFactory.createCheckBox(uiText.getString("friday"));
		CmsCheckBox chkSaturday = EventMonitorComponentFactory.createCheckBox(uiText.getString("saturday"));
		CmsCheckBox chkSunday = EventMonitorComponentFactory.createCheckBox(uiText.getString("sunday"));

		hmDow = new HashMap<Integer, CmsCheckBox>(7);
		hmDow.put(MONDAY,chkMonday);
		hmDow.put(TUESDAY,chkTuesday);
		hmDow.put(WEDNESDAY,chkWednesday);
		hmDow.put(THURSDAY,chkThursday);
		hmDow.put(FRIDAY,chkFriday);
		hmDow.put(SATURDAY,chkSaturday);
		hmDow.put(SUNDAY,chkSunday);

		// Seven preferred-width columns with six 3dlu gaps between them, so the boxes sit in odd
		// columns 1, 3, ... 13 of a single row.
		FormLayout layout = new FormLayout("p, 3dlu,p, 3dlu,p, 3dlu,p, 3dlu,p, 3dlu,p, 3dlu,p","p");
		CellConstraints cc = new CellConstraints();
		PanelBuilder pb = new PanelBuilder(this,layout);

		pb.add(chkMonday,cc.xy(1,1));
		pb.add(chkTuesday,cc.xy(3,1));
		pb.add(chkWednesday,cc.xy(5,1));
		pb.add(chkThursday,cc.xy(7,1));
		pb.add(chkFriday,cc.xy(9,1));
		pb.add(chkSaturday,cc.xy(11,1));
		pb.add(chkSunday,cc.xy(13,1));
	}

	public boolean isDaySelected(int dayOfWeek)
	{
		// An unknown day, such as 7 or -1, returns false instead of throwing.
		if(hmDow.containsKey(dayOfWeek)) return hmDow.get(dayOfWeek).isSelected();
		return false;
	}

	public void setDaySelected(final int dayOfWeek, final boolean isSelected)
	{
		// Off the event thread, the call is queued and repeats this check on the event thread, so
		// the change happens later. An unknown day is ignored.
		if(SwingUtilities.isEventDispatchThread()) {
			if(hmDow.containsKey(dayOfWeek)) hmDow.get(dayOfWeek).setSelected(isSelected);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					setDaySelected(dayOfWeek,isSelected);
				}
			});
		}
	}

	public int getMode()
	{ return mode; }

	public void setMode(int mode)
	{ this.mode=mode; modeChanged(); }

	private void modeChanged()
	{
		if(SwingUtilities.isEventDispatchThread()) {
			// The mode is tested here and again in enableUIComponents, so the boxes end up enabled
			// exactly when the mode is not inquiry.
			enableUIComponents(mode!=FormConstants.INQ_MODE);
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					modeChanged();
				}
			});
		}
	}

	public void enableUIComponents(final boolean enabled)
	{
		if(SwingUtilities.isEventDispatchThread()) {
			Iterator<CmsCheckBox> it = hmDow.values().iterator();
			while(it.hasNext()) it.next().setEnabled(enabled&&(mode!=FormConstants.INQ_MODE));
		}
		else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					enableUIComponents(enabled);
				}
			});
		}
	}

	/**
	 * Shows the panel in a frame and switches it to inquiry mode, which disables all seven boxes.
	 */
	public static void main(String[] args)
	{
		/* TEST CODE */
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrame jf = new JFrame();
				DayOfWeekCheckBoxPanel dowcbp = new DayOfWeekCheckBoxPanel();

				jf.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				jf.getContentPane().add(dowcbp,BorderLayout.CENTER);
				jf.pack();
				jf.setVisible(true);

				dowcbp.setMode(FormConstants.INQ_MODE);
			}
		});
	}
}
