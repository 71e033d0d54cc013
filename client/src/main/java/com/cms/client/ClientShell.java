package com.cms.client;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.PluginScreen;
import com.cms.common.ui.ViewDescriptor;
import com.cms.common.ui.preferences.PreferencesBasePanel;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.IPlugin;
import com.cms.plugin.IPlugin.ControllerMessageEvent;
import com.cms.plugin.help.HelpBrowser;
import com.cms.plugin.help.HelpEvent;
import com.cms.plugin.help.HelpSystemListener;
import com.cms.plugin.help.NoHelpFoundException;
import com.cms.plugin.menu.MenuSystem;
import com.cms.plugin.menu.ui.MenuView;
import com.cms.plugin.state.Mode;
import com.cms.plugin.state.STATUS;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.prefs.BackingStoreException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The main window: lists the parts by title and icon; opening one runs its init() and start()
 * and shows its container in a tab with its menus and toolbar, its status and messages in the
 * status bar and its help in the help pane; closing it runs exit().
 */
public class ClientShell extends JFrame implements IPlugin.ControllerListener, HelpSystemListener {
    private static final Logger logger = LogManager.getLogger(ClientShell.class);

    /** How each part's task controller is made, as its own code makes it. */
    static List<Supplier<DefaultPlugin>> parts() {
        // The parts appear in the list in this order. Some come from a constructor, others from
        // getInstance().
        List<Supplier<DefaultPlugin>> parts = new ArrayList<>();
        parts.add(com.cms.plugin.jgo2.JGo2TaskController::new);
        parts.add(com.cms.plugin.repetitive.RepetitiveTaskController::new);
        parts.add(com.cms.plugin.servicetickets.ServiceTicketsTaskController::new);
        parts.add(com.cms.plugin.oe.OrderEntryTaskController::new);
        parts.add(com.cms.plugin.shippingscheduler.ShippingSchedulerTaskController::getInstance);
        parts.add(com.cms.plugin.requisition.RequisitionTaskController::getInstance);
        parts.add(com.cms.plugin.eventmonitor.EventMonitorTaskController::getInstance);
        parts.add(com.cms.plugin.lottracker.LotTrackerTaskController::new);
        parts.add(com.cms.plugin.dashboard.DashboardTaskController::new);
        parts.add(com.cms.plugin.reports.NReportsTaskController::getInstance);
        parts.add(com.cms.plugin.scheduler52.NewSchedulerTaskController::getInstance);
        return parts;
    }

    private final JList<DefaultPlugin> partList;
    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * Opening order is kept, so quit() closes the parts in the order they were opened. Each value
     * is whatever sits in the part's tab: its container, or the split built around it by
     * placeViews.
     */
    private final Map<DefaultPlugin, Component> open = new LinkedHashMap<>();
    /** The open parts whose own views are docked in their tab. */
    private final Set<IPlugin> docked = new HashSet<>();
    private final JMenuBar menuBar = new JMenuBar();
    private final List<JMenu> partMenus = new ArrayList<>();
    private final JPanel toolBarArea = new JPanel(new BorderLayout());
    private final JLabel statusBar = new JLabel(" ");
    private final JLabel modeLabel = new JLabel(" ");
    private final HelpBrowser helpBrowser = new HelpBrowser();
    private final MenuSystem menuSystem = new MenuSystem();
    /**
     * Null whenever no part is open or no tab is selected.
     */
    private DefaultPlugin active;

    public ClientShell() {
        super("CMS");
        // Registered before the parts are created below, so a part's constructor can already look
        // the shell up.
        ClientResourceManager.setResource(ClientResourceManager.CLIENT_SHELL, this);
        // Closing the window goes through quit(), so every open part runs exit() before the frame
        // is disposed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                quit();
            }
        });

        List<DefaultPlugin> plugins = new ArrayList<>();
        // Every part object is made up front. init() and start() run only when the part is opened.
        for (Supplier<DefaultPlugin> part : parts()) {
            plugins.add(part.get());
        }
        partList = new JList<>(plugins.toArray(new DefaultPlugin[0]));
        partList.setName("parts");
        partList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
                super.getListCellRendererComponent(list, value, index, selected, focus);
                // Shows each part by its title and icon instead of its toString().
                setText(((IPlugin) value).getTitle());
                setIcon(((IPlugin) value).getIcon());
                return this;
            }
        });
        partList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click opens a part; a single click just selects it.
                if (e.getClickCount() == 2 && partList.getSelectedValue() != null) {
                    openPart(partList.getSelectedValue());
                }
            }
        });
        // Fires on tab selection, addition and removal. selectedPart() is null once no tab
        // remains.
        tabs.addChangeListener(e -> activate(selectedPart()));

        JMenu file = new JMenu("File");
        // closePart() ignores null, so Close does nothing while no part is open.
        file.add(item("Close", () -> closePart(active)));
        file.add(item("Exit", this::quit));
        JMenu edit = new JMenu("Edit");
        edit.add(item("Cut", () -> active.getActionManager().cutActionPerformed()));
        edit.add(item("Copy", () -> active.getActionManager().copyActionPerformed()));
        edit.add(item("Paste", () -> active.getActionManager().pasteActionPerformed()));
        edit.add(item("Preferences...", this::showPreferences));
        JMenu help = new JMenu("Help");
        help.add(item("Help", () -> active.getHelpSystem().setActiveHelpEnabled(true)));
        menuBar.add(file);
        menuBar.add(edit);
        menuBar.add(help);
        setJMenuBar(menuBar);

        JPanel status = new JPanel(new BorderLayout());
        status.add(statusBar, BorderLayout.CENTER);
        status.add(modeLabel, BorderLayout.EAST);
        // The help pane keeps a narrow width; the parts' tabs take the rest.
        helpBrowser.setPreferredSize(new Dimension(200, 100));
        JSplitPane work = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tabs, helpBrowser);
        // All extra width goes to the parts' tabs, so the help pane keeps its 200 pixels.
        work.setResizeWeight(1);
        // The parts, every one in sight, above the menu tree, My Tasks and the Portals of the menu
        // system, each of these a few rows high so that all of them show.
        partList.setVisibleRowCount(plugins.size());
        JScrollPane parts = new JScrollPane(partList);
        MenuView menus = menuSystem.getMenuView();
        for (JComponent view : new JComponent[] { menus.getMenuTreeView(), menus.getBookmarkView(), menus.getPortalListView() }) {
            view.setPreferredSize(new Dimension(200, 150));
        }
        JSplitPane left = new JSplitPane(JSplitPane.VERTICAL_SPLIT, parts, menus);
        // The divider sits at the list's preferred height, so every part stays in view above the
        // menu views.
        left.setDividerLocation(parts.getPreferredSize().height);
        JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, work);
        // The left column takes 290 pixels; the rest goes to the tabs and help pane.
        main.setDividerLocation(290);
        menuSystem.loadMenus();
        getContentPane().add(toolBarArea, BorderLayout.NORTH);
        getContentPane().add(main, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        // Fills the screen area left free by task bars, not the whole screen.
        setBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds());
    }

    private static JMenuItem item(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(e -> action.run());
        return item;
    }

    public JList<DefaultPlugin> getPartList() {
        return partList;
    }

    /** Opens a part, or shows it again when it is open already. */
    public void openPart(DefaultPlugin plugin) {
        // Reopening an open part only selects its tab. init() and start() never run twice while it
        // is open.
        if (open.containsKey(plugin)) {
            tabs.setSelectedComponent(open.get(plugin));
            return;
        }
        // The listener is added before init(), so status changes made during init() and start()
        // already reach the shell.
        plugin.addControllerListener(this);
        plugin.setMenuSystem(menuSystem);
        plugin.init();
        // The help system is looked up after init(), and may still be null.
        if (plugin.getHelpSystem() != null) {
            plugin.getHelpSystem().addHelpSystemListener(this);
        }
        plugin.start();
        Component c = plugin.getContainer();
        // Must be stored before addTab. Adding and selecting the tab fires the change listener,
        // which finds the part through this map.
        open.put(plugin, c);
        tabs.addTab(plugin.getTitle(), plugin.getIcon(), c);
        tabs.setSelectedComponent(c);
        // Activated explicitly in case selecting the tab fired no change event.
        activate(plugin);
        // The status events raised during start() came before the map entry existed, so placeViews
        // returned then.
        placeViews(plugin); // when it loaded during start()
    }

    /** Closes a part: runs its exit() and takes away its tab, menus and toolbar. */
    public void closePart(DefaultPlugin plugin) {
        // Null or an unopened part is a no-op, so repeated Close is harmless.
        if (plugin == null || !open.containsKey(plugin)) {
            return;
        }
        // exit() runs first. It may report CLOSED, which queues a second takeAway(); the guard
        // there makes that second call a no-op.
        plugin.exit();
        takeAway(plugin);
    }

    /** Takes a closed part's tab, menus and toolbar away (once: later calls find it gone). */
    private void takeAway(DefaultPlugin plugin) {
        if (!open.containsKey(plugin)) {
            return;
        }
        plugin.removeControllerListener(this);
        if (plugin.getHelpSystem() != null) {
            plugin.getHelpSystem().removeHelpSystemListener(this);
        }
        // Removes whatever the tab holds now, including a split that placeViews put in place of
        // the container.
        tabs.remove(open.remove(plugin));
        docked.remove(plugin); // a reopened part docks its new views again
        // The part of the tab now selected becomes active, or none if no tab is left.
        activate(selectedPart());
    }

    public DefaultPlugin getActivePart() {
        return active;
    }

    private DefaultPlugin selectedPart() {
        // Components are matched by identity. The result is null when nothing is selected.
        Component c = tabs.getSelectedComponent();
        for (Map.Entry<DefaultPlugin, Component> e : open.entrySet()) {
            if (e.getValue() == c) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Puts the active part's menus and toolbar in the window. */
    private void activate(DefaultPlugin plugin) {
        active = plugin;
        // The previous part's menus are removed before the new ones are added, so no menus pile up
        // across switches.
        for (JMenu m : partMenus) {
            menuBar.remove(m);
        }
        partMenus.clear();
        toolBarArea.removeAll();
        if (plugin != null) {
            if (plugin.getCustomMenus() != null) {
                for (JMenu m : plugin.getCustomMenus()) {
                    partMenus.add(m);
                }
            }
            if (plugin.getInquiryMenu() != null) {
                partMenus.add(plugin.getInquiryMenu());
            }
            // Index 2 puts part menus after File and Edit and before Help. With two custom menus
            // and an inquiry menu the bar reads: File, Edit, custom 1, custom 2, Inquiry, Help.
            int at = 2;
            for (JMenu m : partMenus) {
                menuBar.add(m, at++);
            }
            JToolBar bar = plugin.getCustomToolBar();
            if (bar != null) {
                toolBarArea.add(bar, BorderLayout.CENTER);
            }
        }
        // The window is already showing, so the changed bar and tool bar must be laid out and
        // painted again.
        menuBar.revalidate();
        menuBar.repaint();
        toolBarArea.revalidate();
        toolBarArea.repaint();
    }

    /** Opens the active part's preferences; OK keeps what was changed, Cancel drops it. */
    public void showPreferences() {
        // With no active part, or a part without a panel, only the status bar reports it.
        PreferencesBasePanel panel = active == null ? null : active.getPreferencesPanel();
        if (panel == null) {
            statusBar.setText("No preferences");
            return;
        }
        int answer = JOptionPane.showConfirmDialog(this, panel, active.getTitle() + " Preferences",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        try {
            // Anything but OK, including closing the dialog, cancels the changes.
            if (answer == JOptionPane.OK_OPTION) {
                panel.store();
            } else {
                panel.cancel();
            }
        } catch (BackingStoreException e) {
            // A failed store is only logged; the dialog is already closed.
            logger.error("Preferences not stored", e);
        }
    }

    public String getStatusText() {
        return statusBar.getText();
    }

    /** Closes every open part and ends the program. */
    public void quit() {
        // The loop runs over a copy because closePart() removes entries from open.
        for (DefaultPlugin p : new ArrayList<>(open.keySet())) {
            closePart(p);
        }
        dispose();
    }

    public void onStatusChanged(IPlugin plugin) {
        // Shown as "Title: STATUS".
        statusBar.setText(plugin.getTitle() + ": " + plugin.getStatus());
        // The closing is deferred so that the part's other listeners finish first.
        if (plugin.getStatus() == STATUS.CLOSED && open.containsKey(plugin)) {
            // A part closed by its own Exit leaves as File > Close takes it, once its listeners ran.
            SwingUtilities.invokeLater(() -> {
                // Checked again when the deferred call runs, so a part that left CLOSED in the
                // meantime stays open.
                if (plugin.getStatus() == STATUS.CLOSED) {
                    takeAway((DefaultPlugin) plugin);
                }
            });
        }
        // Every status change tries to dock the views; only LOADED parts get past the first check.
        placeViews(plugin);
    }

    /**
     * Docks a part's own views (its view descriptors other than MAIN) around its container in its
     * tab, once it is open and loaded (its views are replaced when it loads): the SOUTH views below
     * it, the others (WEST) left of it, each side taking the share that its views' "resize="
     * options add up to, or the size that they ask for when more (half at most). A MAIN view that
     * is not the screen itself fills an empty screen; several MAIN views are its tabs.
     */
    private void placeViews(IPlugin plugin) {
        Component c = open.get(plugin);
        ViewDescriptor[] views = plugin.getViewDescriptors();
        // Not yet open (no tab), no descriptors, or not loaded: nothing is placed.
        if (c == null || views == null || plugin.getStatus() != STATUS.LOADED) {
            return;
        }
        JComponent screen = ((DefaultPlugin) plugin).getContainer().getContent();
        // A docked part is placed again only when its screen is a PluginScreen that is still
        // empty, meaning a new screen has been swapped in.
        if (docked.contains(plugin)) {
            // A part that swapped in a new screen (its views not placed yet) is docked again.
            if (!(screen instanceof PluginScreen) || screen.getComponentCount() > 0) {
                return;
            }
            docked.remove(plugin);
            c = ((DefaultPlugin) plugin).getContainer();
            // Puts the bare container back into the tab in place of the old split before docking
            // it anew.
            tabs.setComponentAt(tabs.indexOfComponent(open.get(plugin)), c);
            open.put((DefaultPlugin) plugin, c);
        }
        List<ViewDescriptor> mains = new ArrayList<>();
        List<ViewDescriptor> south = new ArrayList<>();
        List<ViewDescriptor> west = new ArrayList<>();
        for (ViewDescriptor v : views) {
            // Descriptors without a component are skipped. Every location other than MAIN and
            // SOUTH is docked on the west.
            if (v == null || v.getComponent() == null) {
                continue;
            }
            if ("MAIN".equals(v.getLocation())) {
                mains.add(v);
                continue;
            }
            if ("SOUTH".equals(v.getLocation())) {
                south.add(v);
            } else {
                west.add(v);
            }
        }
        // MAIN views fill the screen only while it is an empty PluginScreen, so a reload does not
        // add them twice.
        if (screen instanceof PluginScreen && screen.getComponentCount() == 0 && !mains.isEmpty()) {
            // One MAIN view fills the screen; several are its tabs.
            JTabbedPane mainTabs = new JTabbedPane();
            for (ViewDescriptor v : mains) {
                mainTabs.addTab(v.getTitle(), v.getComponent());
            }
            screen.setLayout(new BorderLayout());
            screen.add(mains.size() == 1 ? mains.get(0).getComponent() : mainTabs, BorderLayout.CENTER);
        }
        // A part with no side views is not marked docked, and its tab keeps the container itself.
        if (south.isEmpty() && west.isEmpty()) {
            return;
        }
        docked.add(plugin);
        int tab = tabs.indexOfComponent(c);
        // A component has only one parent, so a placeholder holds the tab's index while the
        // container moves into the split.
        tabs.setComponentAt(tab, new JPanel()); // frees the container to go into the split
        Component placed = c;
        if (!west.isEmpty()) {
            Component side = side(west, JSplitPane.VERTICAL_SPLIT);
            // The west share is the larger of the summed options and the asked width, capped at
            // half. Two views without options sum to 0.4. A side 300 pixels wide in a tab 1000
            // wide asks 0.3. The share used is 0.4.
            double share = Math.max(share(west), asked(side.getPreferredSize().width, tabs.getWidth()));
            placed = split(JSplitPane.HORIZONTAL_SPLIT, side, placed, Math.min(share, 0.5));
        }
        if (!south.isEmpty()) {
            Component side = side(south, JSplitPane.HORIZONTAL_SPLIT);
            double share = Math.max(share(south), asked(side.getPreferredSize().height, tabs.getHeight()));
            // South is split last, so it spans below both the west views and the container. The
            // container keeps 1 minus the share, for example 0.7 for a share of 0.3.
            placed = split(JSplitPane.VERTICAL_SPLIT, placed, side, 1 - Math.min(share, 0.5));
        }
        tabs.setComponentAt(tab, placed);
        // The map now points at the split that the tab holds.
        open.put((DefaultPlugin) plugin, placed);
    }

    /** The share of the views' "resize=" options added up (0.2 for a view without one). */
    private static double share(List<ViewDescriptor> views) {
        double share = 0;
        for (ViewDescriptor v : views) {
            // Options go through String.valueOf, so null options become "null", match nothing and
            // count as 0.2. Only the first "resize=" counts; "resize=0.35" gives 0.35.
            Matcher m = Pattern.compile("resize=([0-9.]+)").matcher(String.valueOf(v.getOptions()));
            share += m.find() ? Double.parseDouble(m.group(1)) : 0.2;
        }
        return share;
    }

    /** The share of the room that a side's views ask for (none while the room is not laid out). */
    private static double asked(int size, int room) {
        // Before layout the room is 0, so the options alone decide the share.
        return room > 0 ? (double) size / room : 0;
    }

    /**
     * The views of one side under their titles: one or two side by side, split by their shares;
     * more as tabs, so that each has the whole side to show itself.
     */
    private static Component side(List<ViewDescriptor> views, int orientation) {
        // With three or more views, each is a tab that gets the whole side.
        if (views.size() > 2) {
            JTabbedPane viewTabs = new JTabbedPane();
            for (ViewDescriptor v : views) {
                viewTabs.addTab(v.getTitle(), v.getComponent());
            }
            return viewTabs;
        }
        List<JPanel> titled = new ArrayList<>();
        for (ViewDescriptor v : views) {
            JPanel view = new JPanel(new BorderLayout());
            view.setBorder(BorderFactory.createTitledBorder(v.getTitle()));
            view.add(v.getComponent(), BorderLayout.CENTER);
            titled.add(view);
        }
        // Two views are split by the first one's share of the total. Shares of 0.3 and 0.2 give
        // the first view 0.6.
        return titled.size() == 1 ? titled.get(0)
                : split(orientation, titled.get(0), titled.get(1), share(views.subList(0, 1)) / share(views));
    }

    private static JSplitPane split(int orientation, Component first, Component second, double firstShare) {
        JSplitPane split = new JSplitPane(orientation, first, second);
        // The resize weight keeps the shares when the window is resized later.
        split.setResizeWeight(firstShare);
        // The proportional divider is derived from the pane's size, so it is set after the current
        // event, once the split is in its tab.
        SwingUtilities.invokeLater(() -> split.setDividerLocation(firstShare));
        return split;
    }

    public void onControllerMessageAvailable(ControllerMessageEvent message) {
        Object o = message.getObject();
        if (message.getType() == IPlugin.MESSAGE_TYPE.POPUP) {
            // A part that pops up its own dialog (a window) gets it shown over the main window,
            // after the current event: a modal one must not hold up the other listeners of the
            // response that raised it (the parts raise popups while a request's listeners run).
            if (o instanceof Window) {
                // A width of 0 means the window was never sized.
                if (((Window) o).getWidth() == 0) {
                    ((Window) o).pack(); // laid out at its preferred size when the part did not
                }
                ((Window) o).setLocationRelativeTo(this);
                // Shown after the current event, so a modal dialog does not block the listeners
                // still running.
                javax.swing.SwingUtilities.invokeLater(() -> ((Window) o).setVisible(true));
                return;
            }
            // Popups that are not windows become a message dialog titled with the providing part's
            // title.
            JOptionPane.showMessageDialog(this, o, message.getProvider().getTitle(),
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            // All other message types go to the status bar; String.valueOf shows null as "null".
            statusBar.setText(String.valueOf(o));
        }
    }

    public void onControllerModeChange(Mode mode) {
        modeLabel.setVisible(mode.isVisible());
        modeLabel.setEnabled(mode.isEnabled());
        modeLabel.setText(mode.getText());
    }

    public void onTitleChanged(IPlugin plugin) {
        Component c = open.get(plugin);
        if (c != null) {
            String sub = plugin.getSubTitle();
            // The title reads "Title - Sub" and falls back to the bare title when the subtitle is
            // null or empty.
            tabs.setTitleAt(tabs.indexOfComponent(c), plugin.getTitle()
                    + (sub == null || sub.isEmpty() ? "" : " - " + sub));
        }
    }

    public void onActiveTaskChanged(IPlugin plugin) {
        // Only the active part's menus are rebuilt; other parts pick up their changes when
        // activated.
        if (plugin == active) {
            activate(active);
        }
    }

    public void onActiveHelpRequested(HelpEvent e) {
        // Help events without a URL are ignored.
        if (e.getURL() != null) {
            try {
                helpBrowser.showHelp(e.getURL());
            } catch (NoHelpFoundException ex) {
                statusBar.setText("No help found for " + e.getHelpId());
            }
        }
    }

    public void onPDFHelpRequested(HelpEvent e) {
    }
}
