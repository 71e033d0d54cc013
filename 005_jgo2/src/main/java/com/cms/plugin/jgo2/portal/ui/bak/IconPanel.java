/*
 * Shows a fixed row of ten captioned icons that grow and fade in a red caption while the mouse is
 * over them. A static table maps each caption to an image resource name. The constructor builds an
 * inner grid panel, and init places one label per caption in columns 0 to 9, each built by
 * addLabel. addLabel loads and scales the image once, then attaches a mouse listener whose enter
 * and exit handlers swap the icon size and border and drive Swing timers for the fade and the
 * restore.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.images.ImageResourceStub;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

public class IconPanel extends JPanel {

	/**
	 * Maps each caption to an image resource name. addLabel only gives an icon and hover behaviour
	 * to captions found here; a caption missing from it yields an empty label.
	 */
	private static HashMap<String, String> hm = new HashMap<String, String>();

	private static Border SMALL_EMPTY_BORDER = BorderFactory.createEmptyBorder(0, 0, 0, 0);
	/**
	 * A 48-pixel icon with 22 pixels of top padding and 11 on each side measures 70 by 70, the
	 * size of the enlarged icon shown with no border, so hovering does not change the label's
	 * footprint.
	 */
	private static Border BIG_EMPTY_BORDER   = BorderFactory.createEmptyBorder(22, 11, 0, 11);

	static {

		hm.put("Inventory",       "Fork Lift Cargo.png");
		hm.put("Purchase Orders", "Check Book.png");
		hm.put("Vendors",         "Pizza Man.png");
		hm.put("Reports",         "Report.png");
		hm.put("Performance",     "Task.png");
		hm.put("Scheduling",      "Calendar Configuration.png");
		hm.put("Planning",        "Symbol Configuration.png");
		hm.put("Inquiries",       "Symbol Search.png");
		hm.put("Setup",           "Document 2 Configuration.png");
		hm.put("Labels",          "Shipping Label Print.png");
	}

	private JPanel innerPanel;

	public IconPanel() {
		innerPanel = new JPanel();

		setBackground(CmsUIDefaults.getColorWhite());

		setLayout(new GridBagLayout());
		innerPanel.setBackground(CmsUIDefaults.getColorWhite());
		innerPanel.setLayout(new GridBagLayout());

		// Anchored WEST with no fill, the inner row keeps its preferred width and sits at the left
		// of any wider parent.
		add(innerPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		init();
	}
	private void init() {
		// Each caption takes its own column with equal weight and is anchored SOUTH, so icons of
		// different heights line up along the bottom.
		addLabel("Inventory",       new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Purchase Orders", new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Vendors",         new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Reports",         new GridBagConstraints(3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Performance",     new GridBagConstraints(4, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Scheduling",      new GridBagConstraints(5, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Planning",        new GridBagConstraints(6, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Inquiries",       new GridBagConstraints(7, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Setup",           new GridBagConstraints(8, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
		addLabel("Labels",          new GridBagConstraints(9, 0, 1, 1, 1.0, 1.0, GridBagConstraints.SOUTH, GridBagConstraints.NONE, new Insets(0,0,0,0), 0, 0 ));
	}
	private void addLabel(String label, GridBagConstraints gbc) {

		final JLabel imageLabel = new JLabel();
		// The text sits above the icon and is centred on it; it stays empty until the mouse
		// enters.
		imageLabel.setVerticalTextPosition(SwingConstants.TOP);
		imageLabel.setHorizontalTextPosition(SwingConstants.CENTER);

		if (hm.containsKey(label)) {
			// The resource name is resolved relative to the package of ImageResourceStub, and the
			// image is scaled once to 48 by 48. The 70-pixel hover size is later scaled up from
			// this 48-pixel image.
			final ImageIcon icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(ImageResourceStub.class.getResource(hm.get(label))).getScaledInstance(48, 48, Image.SCALE_SMOOTH));
			imageLabel.setIcon(icon);
			imageLabel.setBorder(BIG_EMPTY_BORDER);
			imageLabel.addMouseListener(new MouseAdapter() {
				// Kept per label so that mouseExited can stop the fade started by the latest
				// mouseEntered.
				private Timer fadeTimer;
				public void mouseEntered(MouseEvent e) {

					imageLabel.setIcon(new ImageIcon(icon.getImage().getScaledInstance(70, 70, Image.SCALE_SMOOTH)));
					imageLabel.setBorder(SMALL_EMPTY_BORDER);
					// The caption starts fully transparent; the timer below raises its alpha.
					imageLabel.setForeground(new Color(255, 0, 0, 0));
					imageLabel.setText(label);
					// Every 100 ms the alpha rises by 25: 25, 50 ... 250 over ten ticks. The
					// eleventh tick reaches 275, exceeds 255 and stops the timer, so the fade
					// takes about one second.
					fadeTimer = new Timer(100, new ActionListener() {
						int count = 0;
						public void actionPerformed(ActionEvent ae) {
							count += 25;
							if (count > 255) {
								count = 0;
								fadeTimer.stop();
							} else {
								imageLabel.setForeground(new Color(255, 0, 0, count));
							}
						}
					});
					fadeTimer.start();
				}
				public void mouseExited(MouseEvent e) {

					// The caption is cleared at once. The icon and border are restored 10 ms later
					// by a one-shot timer, which also stops any running fade.
					imageLabel.setText("");

					Timer tempTimer = new Timer(10, new ActionListener() {
						public void actionPerformed(ActionEvent ae) {
							fadeTimer.stop();
							imageLabel.setIcon(icon);
							imageLabel.setBorder(BIG_EMPTY_BORDER);
						}
					});
					tempTimer.setRepeats(false);
					tempTimer.start();
				}
			});
		}
		if (imageLabel != null) {
			innerPanel.add(imageLabel, gbc);
		}
	}

	/**
	 * Shows the panel along the bottom of an otherwise empty frame.
	 */
	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		final JPanel parent = new JPanel();
		parent.setLayout(new BorderLayout());
		parent.add(new JPanel(), BorderLayout.CENTER);
		parent.add(new IconPanel(), BorderLayout.SOUTH);
		frame.getContentPane().add(parent);
		frame.pack();
		frame.setVisible(true);
	}
}
