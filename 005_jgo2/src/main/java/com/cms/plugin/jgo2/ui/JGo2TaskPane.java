package com.cms.plugin.jgo2.ui;

import com.cms.common.ui.Life;
import com.cms.common.ui.component.CmsTaskPaneGroup;
import com.cms.common.ui.preferences.TaskPaneGroupPreferences;
import com.cms.common.ui.preferences.UIPrefs;
import com.cms.plugin.jgo2.JGo2TaskController;
import com.l2fprod.common.swing.JTaskPane;
import com.l2fprod.common.swing.JTaskPaneGroup;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Panel that houses the green screen. It is a JTaskPane implementation of
 * {@link Life}. It is capable of displaying details about links.
 * @see com.l2fprod.common.swing.JTaskPane
 * @see Life
 */
public class JGo2TaskPane extends JTaskPane implements Life {

	private Logger logger = LogManager.getLogger(JGo2TaskPane.class);
	private JTaskPaneGroup greenScreenGroup;
	private CmsTaskPaneGroup linksGroup;
	private GridPanel grid = null;
	private JGo2TaskController controller = null;
	private GridBagConstraints gsConstraints = new GridBagConstraints();
	private boolean isLinksDetailShowing = false;
		
	/**
	 * Create a new JGo2TaskPane with the specified controller object.
	 * @param controller controller
	 */
	public JGo2TaskPane(JGo2TaskController controller) {
		super();
		this.controller = controller;

		LinksPanel links = new LinksPanel(controller);

		// Sets the UI default before any group is built, so the groups created below do not
		// animate when expanded or collapsed.
		UIManager.put("TaskPaneGroup.animate", Boolean.FALSE);

		greenScreenGroup = new JTaskPaneGroup();
		greenScreenGroup.setFocusable(false);
		greenScreenGroup.setLayout(new GridBagLayout());
		// NONE with NORTHWEST and full weights keeps the grid at its own size, pinned to the
		// top-left corner, while the spare space goes to the empty area.
		gsConstraints.fill = GridBagConstraints.NONE;
		gsConstraints.anchor = GridBagConstraints.NORTHWEST;
		gsConstraints.gridx = 0;
		gsConstraints.gridy = 0;
		gsConstraints.weightx = 1.0;
		gsConstraints.weighty = 1.0;
		
		// The links group is built here but only added by showLinksDetails(true), so the pane
		// starts with just the green screen.
		linksGroup = new CmsTaskPaneGroup();

		// The expanded state is stored under "links_expanded" for this class, so it lasts between
		// shows.
		TaskPaneGroupPreferences tpgp = (TaskPaneGroupPreferences)linksGroup.getUIPreferences();
		tpgp.setClassForPreferences(this.getClass());
		tpgp.setExpandedPreferenceKey("links_expanded");
		
		linksGroup.setLayout(new BorderLayout());
		linksGroup.setText("Details");
		links.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		linksGroup.add(links, BorderLayout.CENTER);
		
		add (greenScreenGroup);
	}

	/**
	 * Sets text to the green screen. Additional text can be appended to the end
	 * of the specified title if the secondary text is not an empty string.
	 * @param title title
	 * @param activeSession subtitle
	 */
	public void setTitle(String title, String activeSession) {
		// Fails with a NullPointerException if title or activeSession is null; only the title is
		// trimmed.
		StringBuffer buf = new StringBuffer(title.trim());
		// An empty session adds nothing; otherwise "Main" with "S1" gives "Main  (S1)" with two
		// spaces before the bracket.
		if (activeSession.length() > 0) {
			buf.append("  (");
			buf.append(activeSession);
			buf.append(')');
		}
		greenScreenGroup.setText(buf.toString());		
	}
	
	
	public void setLife(int level) {
		
	    // Level 2 gets the default cursor; any other level, including 1, gets the wait cursor.
	    if (level == 2) 
	    	setLife(UIPrefs.getDefaultCursor(), level);
	    else 
	    	setLife(UIPrefs.getWaitCursor(), level);

	}

	@Override
	public void setLife(Cursor cursor, int level) {
		
		// Only level 0 disables the pane; isAlive() reflects this enabled state.
		setEnabled(level != 0);
		setCursor(cursor);
		
	}
	
	@Override
	public boolean isAlive() {
		return isEnabled();
	}
	
	/**
	 * Places a grid panel object that represents the green screen. 
	 * @see GridPanel
	 * @param grid <code>GridPanel</code>
	 */
	public void setGreenScreen(GridPanel grid) {
		this.grid = grid;
		// The group holds only one grid at a time; the old one is removed before the new one is
		// added with the shared constraints.
		greenScreenGroup.removeAll();
		greenScreenGroup.add(this.grid, gsConstraints);
		revalidate();
		repaint();
	}

	
	/**
	 * Decides if the JGo2TaskPane should display the link detail
	 * in addition to the green screen.
	 * @param show show links?
	 */
	public void showLinksDetails(boolean show) {
		// The flag makes repeated calls with the same value do nothing, so preferences are loaded
		// once per show and saved once per hide.
		if ( show && !isLinksDetailShowing ) {
			linksGroup.getUIPreferences().load();
			add(linksGroup);
			revalidate();
			repaint();
			isLinksDetailShowing = true;
		} else if (!show && isLinksDetailShowing) {
		
			// Saves before removal so the expanded state the user left is kept for the next show.
			linksGroup.getUIPreferences().save();
			remove(linksGroup);
			revalidate();
			repaint();
			isLinksDetailShowing = false;
		}
	}

}
