package com.cms.common.ser.factory;

import com.cms.common.ser.obj.CMS_Window;
import com.cms.common.ser.obj.CheckBox;
import com.cms.common.ser.obj.ComboBox;
import com.cms.common.ser.obj.Control;
import com.cms.common.ser.obj.ControlContainer;
import com.cms.common.ser.obj.ControlContainerHelper;
import com.cms.common.ser.obj.CursorLocation;
import com.cms.common.ser.obj.DDSInformation;
import com.cms.common.ser.obj.DateField;
import com.cms.common.ser.obj.FunctionKey;
import com.cms.common.ser.obj.Message;
import com.cms.common.ser.obj.ScreenLink;
import com.cms.common.ser.obj.Size;
import com.cms.common.ser.obj.TextBox;
import com.cms.common.ser.obj.URLTree;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * A 5250 screen as the host sends it: where it comes from, its title and size, the cursor
 * position, the command line, the message line, the function keys, the dynamic links, the
 * document links, chart data (additional information) and its controls in screen order. The
 * subclasses name the kind of screen.
 */
public class CMS_GenericScreen implements GenericScreen, ControlContainer {
    /**
     * Never null unless set so; subclasses read its record name without a check.
     */
    private DDSInformation ddsInformation = new DDSInformation();
    private String screenTitle = "";
    /**
     * Defaults to 24 by 80 until the host sends a size.
     */
    private Size screenSize = new Size(24, 80);
    /**
     * 0 until set, which counts as proportional; only 1 means monospaced.
     */
    private int monoSpc;
    private CursorLocation cloc;
    private boolean commandLineAvailable;
    private CursorLocation commandLineLocation;
    private String commandLineText;
    private boolean reprocessed;
    private Message message;
    private String additionalInfo;
    private URLTree tree;
    private List<FunctionKey> functionKeys = new ArrayList<FunctionKey>();
    private List<ScreenLink> screenLinks = new ArrayList<ScreenLink>();
    /**
     * Kept in the order added, which is screen order.
     */
    private List<Control> controls = new ArrayList<Control>();

    public DDSInformation getDdsInformation() {
        return ddsInformation;
    }

    public void setDdsInformation(DDSInformation ddsInformation) {
        this.ddsInformation = ddsInformation;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public Size getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(Size screenSize) {
        this.screenSize = screenSize;
    }

    public int getMonoSpc() {
        return monoSpc;
    }

    public void setMonoSpc(int monoSpc) {
        this.monoSpc = monoSpc;
    }

    /** Where the host has the cursor. */
    public CursorLocation getCloc() {
        return cloc;
    }

    public void setCloc(CursorLocation cloc) {
        this.cloc = cloc;
    }

    public boolean isCommandLineAvailable() {
        return commandLineAvailable;
    }

    public void setCommandLineAvailable(boolean commandLineAvailable) {
        this.commandLineAvailable = commandLineAvailable;
    }

    /** The position of the screen's command line field. */
    public CursorLocation getCommandLineLocation() {
        return commandLineLocation;
    }

    public void setCommandLineLocation(CursorLocation commandLineLocation) {
        this.commandLineLocation = commandLineLocation;
    }

    /** The text in the command line. */
    public String getCommandLineText() {
        return commandLineText;
    }

    public void setCommandLineText(String commandLineText) {
        this.commandLineText = commandLineText;
    }

    /** True when the host sends the same screen again after processing it; it is drawn anew. */
    public boolean isReprocessed() {
        return reprocessed;
    }

    public void setReprocessed(boolean reprocessed) {
        this.reprocessed = reprocessed;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /** The XML of a chart shown beside the screen, or null when there is none. */
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /** The document links of the screen, or null when there are none. */
    public URLTree getTree() {
        return tree;
    }

    public void setTree(URLTree tree) {
        this.tree = tree;
    }

    public List<FunctionKey> getFunctionKeys() {
        // The live list; changes made through it change the screen.
        return functionKeys;
    }

    public int getFunctionKeyCount() {
        return functionKeys.size();
    }

    public FunctionKey getFunctionKey(int index) {
        // Throws outside 0 to count - 1.
        return functionKeys.get(index);
    }

    public void addFunctionKey(FunctionKey key) {
        functionKeys.add(key);
    }

    public void removeFunctionKey(int index) {
        // Later keys move down one index.
        functionKeys.remove(index);
    }

    public int getScreenLinkCount() {
        return screenLinks.size();
    }

    public ScreenLink getScreenLink(int index) {
        return screenLinks.get(index);
    }

    public void addScreenLink(ScreenLink link) {
        screenLinks.add(link);
    }

    public int getControlCount() {
        return controls.size();
    }

    public Control getControl(int index) {
        return controls.get(index);
    }

    public void addControl(Control control) {
        controls.add(control);
    }

    public ListIterator<Control> iterateControls() {
        // Over the live list; remove, add and set on the iterator change the screen.
        return controls.listIterator();
    }

    /**
     * Gives the controls of a window of this screen the screen's font setting (monospaced when
     * monoSpc is 1), going into nested windows, before the window is drawn.
     */
    public void applyFieldAttributes(CMS_Window window) {
        // Any value but 1, including the default 0, gives proportional. Only the window's controls
        // are set, not the screen's own.
        applyFieldAttributes(window, monoSpc == 1);
    }

    private static void applyFieldAttributes(ControlContainer container, boolean monospace) {
        for (int i = 0; i < container.getControlCount(); i++) {
            Control control = container.getControl(i);
            // Set before going in, so a nested window gets the flag as well as its controls.
            control.setForceMonospace(monospace);
            if (control instanceof CMS_Window) {
                applyFieldAttributes((CMS_Window) control, monospace);
            }
        }
    }

    /**
     * True when the control with the given "row:col" id is an input field as the host sent it,
     * so that maintained field attributes may make it editable.
     */
    public boolean canOriginalControlBeEditable(String id) {
        // Searches the screen and its windows, first match in screen order; a null or unknown id
        // gives null and so false.
        Control control = ControlContainerHelper.getControlAt(this, id);
        // Labels and other display-only controls give false.
        return control instanceof TextBox || control instanceof DateField
                || control instanceof ComboBox || control instanceof CheckBox;
    }
}
