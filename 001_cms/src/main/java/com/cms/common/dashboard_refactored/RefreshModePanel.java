package com.cms.common.dashboard_refactored;

import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTextField;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A panel of preferences for configuring the refresh mode.
 *
 * @see javax.swing.JPanel
 */
public class RefreshModePanel extends CmsPanel
{
    // the manual refresh mode -- the user must press a button to 
    // force an update
    public static final int MANUAL    = 0;

    // the automatic refresh mode -- the computer will force an update
    // every "n" minutes
    public static final int AUTOMATIC = 1;

    // the default update rate
    private static final int DEFAULT_RATE = 5;

    // the current refresh mode
    private int mode = MANUAL;

    // the current refresh rate, measured in minutes.
    // The default is 5 minutes.
    // Remember, 1 minute is the smallest usable integral value.
    private int rate = DEFAULT_RATE;

    // GUI
    private JRadioButton manualRefreshButton = new JRadioButton("Manual Refresh", true);
    private JRadioButton automaticRefreshButton = new JRadioButton("Automatic Refresh", false);
    /**
     * The document limits input to the range 1 to 60, so a stored rate is expected within that
     * span.
     */
    private CmsTextField refreshRateTxt = new CmsTextField(new DoubleDocument(2, 0, 1D, 60D));

    // Preferences
    private static final String PREF_REFRESH_MODE = "RefreshMode";
    private static final String PREF_REFRESH_RATE = "RefreshRate";
    private Preferences prefs;

    /**
     * Create the panel and initialize its components.
     */
    public RefreshModePanel(Color background)
    {
        setBackground(background);
        // The components must be laid out before init selects a radio button and fills the rate
        // field.
        buildPanel();
        init();
    }

    /**
     * Build the panel components and add them.
     */
    private void buildPanel()
    {
        ButtonGroup bg = new ButtonGroup();

        // Applies the panel background to the radio buttons so they blend with it.
        setBackgroundColor(getBackground());

        bg.add(manualRefreshButton);
        bg.add(automaticRefreshButton);

        // Three columns: the middle one holds every component, the outer ones are 3dlu gutters.
        String columnSpec = "left:3dlu:none,fill:pref:none,left:3dlu:none";
        // Rows 2, 4, 6 and 7 hold the components used in buildPanel; the rest are 5dlu spacers.
        String rowSpec = "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none,fill:pref:none,fill:pref:none,bottom:5dlu:none";

        FormLayout layout = new FormLayout(columnSpec, rowSpec);
        PanelBuilder panel = new PanelBuilder(this, layout);
        CellConstraints cons = new CellConstraints();

        panel.add(manualRefreshButton, cons.xy(2, 2));
        panel.add(automaticRefreshButton, cons.xy(2, 4));
        panel.addLabel("Refresh Rate (min)", cons.xy(2, 6));
        panel.add(refreshRateTxt, cons.xy(2, 7));
        panel.getPanel().setBorder(BorderFactory.createTitledBorder("Refresh Mode"));
    }

    private void setBackgroundColor(Color background)
    {
        manualRefreshButton.setBackground(background);
        automaticRefreshButton.setBackground(background);
    }

    /**
     * Perform additional initialization apart from creating the GUI.
     */
    private void init()
    {
        //  Preferences
        prefs = Preferences.userNodeForPackage(this.getClass());


        String mode = prefs.get(PREF_REFRESH_MODE, String.valueOf(MANUAL));
        // A stored value that is not an integer makes parseInt throw and the panel fails to
        // construct.
        this.mode = Integer.parseInt(mode);

        String rate = prefs.get(PREF_REFRESH_RATE, String.valueOf(DEFAULT_RATE));
        // The rate is read as-is; a value outside 1 to 60 is still shown in the field.
        this.rate = Integer.parseInt(rate);

        //  How do we initialize the selections?
        initSelection();

        //  Anonymous implementation of ItemListener for the manual refresh radio button.
        manualRefreshButton.addItemListener(new ItemListener()
        {
                    @Override
                    public void itemStateChanged(ItemEvent e)
                    {
                    // The rate field is editable only while automatic refresh is selected.
                    if (e.getStateChange() == ItemEvent.SELECTED)
                    {
                    refreshRateTxt.setEnabled(false);
                    }
                    else
                    {
                    refreshRateTxt.setEnabled(true);
                    }
                    }
                    });
    }

    private void setSelection()
    {
        if (manualRefreshButton.isSelected())
        {
            mode = MANUAL;
        }
        else if (automaticRefreshButton.isSelected())
        {
            mode = AUTOMATIC;
        }

        // An empty or non-numeric field keeps the previous rate.
        try
        {
            rate = Integer.parseInt(refreshRateTxt.getText().trim());
        }
        catch (NumberFormatException e)
        {
            // keep the current rate
        }
    }

    private void initSelection()
    {
        //  How do we initialize the selections?
        if (mode == MANUAL)
        {
            manualRefreshButton.setSelected(true);
            refreshRateTxt.setEnabled(false);
        }
        else if (mode == AUTOMATIC)
        {
            automaticRefreshButton.setSelected(true);
            refreshRateTxt.setEnabled(true);
        }

        // The field always shows the last stored rate, so cancel discards any unsaved edit.
        refreshRateTxt.setText(String.valueOf(rate));
    }

    /**
     * Store the refresh mode and rate preferences.
     * Registered listeners are notified of the changes.
     *
     * @throws BackingStoreException may be thrown by the preferences API
     */
    public void store() throws BackingStoreException
    {
        // Copies the UI state into mode and rate first, so both the stored preferences and the
        // listeners see the edited values.
        setSelection();
        prefs.put(PREF_REFRESH_MODE, String.valueOf(mode));
        prefs.put(PREF_REFRESH_RATE, String.valueOf(rate));

        // Listeners are notified even when nothing changed.
        RefreshModeListener[] listeners = listenerList.getListeners(RefreshModeListener.class);
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].refreshModeUpdate(mode, rate);
        }
    }

    /**
     * Restore the property settings from their current value.
     */
    public void cancel()
    {
        initSelection();
    }

    /**
     * Add a refresh mode listener.
     * The listener is notified immediately of available refresh mode value.
     *
     * @param listener a potential recipient
     */
    public void addRefreshModeListener(RefreshModeListener listener)
    {
        listenerList.add(RefreshModeListener.class, listener);
        // The new listener gets the current mode and rate at once so it need not wait for the next
        // store.
        listener.refreshModeUpdate(mode, rate);
    }

    /**
     * Remove a given refresh mode listener.
     *
     * @param listener a caller registered listener
     */
    public void removeRefreshModeListener(RefreshModeListener listener)
    {
        listenerList.remove(RefreshModeListener.class, listener);
    }
}
