package com.cms.plugin.menu.handler;

import com.cms.common.ui.menu.IvpMenuNode;
import com.cms.common.ui.menu.IvpMenuNodeData;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.menu.MenuSystem;
import com.cms.plugin.menu.model.MenuTreeModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Reads the CMS_MENU_LIST response into the menu tree of the menu system.
 *
 * <pre>
 * &lt;CMS_MENU_LIST&gt;
 *   &lt;DataRequestID&gt;n&lt;/DataRequestID&gt;
 *   &lt;MenuEntry&gt;                      (any number, in option order)
 *     &lt;ParentName/&gt;                 menu the entry is an option of; empty for a top-level menu
 *     &lt;OptionIndex/&gt;                option number within the parent menu
 *     &lt;OptionID/&gt;                   option id used by the menu option program
 *     &lt;Name/&gt;                       menu name (*MENU) or program name
 *     &lt;EntryType/&gt;                  *MENU, *PGM ...
 *     &lt;MenuMessageID/&gt;
 *     &lt;Description/&gt;
 *     &lt;CommandLine/&gt;
 *     &lt;Authorized/&gt;                 Y or N
 *   &lt;/MenuEntry&gt;
 * &lt;/CMS_MENU_LIST&gt;
 * </pre>
 *
 * The entries of a *MENU option are the entries whose ParentName is that option's Name; a menu
 * that is already among its own ancestors is not expanded again.
 */
public class MenuTreeHandler extends NewCmsClientHandler {

    private static final String MENU_TYPE = "*MENU";

    public Object evaluate(Saxer saxer) {
        // Each pop consumes the next event of the stream, so the pops must match the response
        // layout exactly.
        saxer.pop(); // <CMS_MENU_LIST>
        // DataRequestID comes before the entries, so it is read right after the opening tag.
        final Long id = getID(saxer);

        List<IvpMenuNodeData> topMenus = new ArrayList<IvpMenuNodeData>();
        Map<String, List<IvpMenuNodeData>> entriesByMenu = new HashMap<String, List<IvpMenuNodeData>>();
        final Map<String, String> optionIds = new HashMap<String, String>();
        ElementValueHandler valueHandler = new ElementValueHandler();

        // Every start element at this level is taken as a MenuEntry, up to the closing tag.
        while (saxer.peek() instanceof StartElement) {
            saxer.pop(); // <MenuEntry>
            IvpMenuNodeData data = new IvpMenuNodeData();
            String optionId = "";
            // Child elements with other names are read and ignored, so added fields do not break
            // parsing.
            while (saxer.peek() instanceof StartElement) {
                KeyValue kv = valueHandler.evaluate(saxer);
                String value = kv.value;
                if ("ParentName".equals(kv.key)) {
                    data.setParentName(value.trim());
                } else if ("OptionIndex".equals(kv.key)) {
                    // A blank OptionIndex reads as 0; any other value that is not a number throws
                    // NumberFormatException.
                    data.setOptionIndex(value.trim().length() == 0 ? 0 : Integer.parseInt(value.trim()));
                } else if ("OptionID".equals(kv.key)) {
                    optionId = value.trim();
                } else if ("Name".equals(kv.key)) {
                    data.setName(value.trim());
                } else if ("EntryType".equals(kv.key)) {
                    data.setEntryType(value.trim());
                } else if ("MenuMessageID".equals(kv.key)) {
                    data.setMenuMessageID(value.trim());
                } else if ("Description".equals(kv.key)) {
                    // Description and CommandLine keep their spaces; the other fields are trimmed.
                    data.setDescription(value);
                } else if ("CommandLine".equals(kv.key)) {
                    data.setCommandLine(value);
                } else if ("Authorized".equals(kv.key)) {
                    // Any value but N counts as authorized.
                    data.setAuthorized(!"N".equals(value.trim()));
                }
            }
            saxer.pop(); // </MenuEntry>

            // An empty ParentName makes a top-level menu, and its option id is not kept.
            if (data.getParentName().length() == 0) {
                topMenus.add(data);
            } else {
                List<IvpMenuNodeData> entries = entriesByMenu.get(data.getParentName());
                if (entries == null) {
                    entries = new ArrayList<IvpMenuNodeData>();
                    entriesByMenu.put(data.getParentName(), entries);
                }
                entries.add(data);
                // Option ids are keyed by parent menu and option index; a later entry with the
                // same pair replaces the earlier id.
                if (optionId.length() > 0) {
                    optionIds.put(MenuTreeModel.optionKey(data.getParentName(),
                            String.valueOf(data.getOptionIndex())), optionId);
                }
            }
        }
        saxer.pop(); // </CMS_MENU_LIST>

        // The root named MENUS holds the top-level menus in response order.
        final IvpMenuNode root = new IvpMenuNode(new IvpMenuNodeData("", 0, "MENUS", MENU_TYPE,
                null, "Menus", "", true, null), true);
        for (IvpMenuNodeData top : topMenus) {
            // Each top-level menu gets a fresh ancestor set, so the same submenu can appear under
            // several top menus.
            root.add(buildMenu(top, entriesByMenu, new HashSet<String>()));
        }
        logger.debug("Menu list read: " + topMenus.size() + " top-level menus, "
                + entriesByMenu.size() + " menus with options");

        final MenuTreeModel model = MenuSystem.getInstance().getMenuView().getMenuTreeView().getModel();
        // The tree is swapped and the state set on the event thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                model.setMenus(root, optionIds);
                // State 3 is set only after the new menus are in place, so state listeners,
                // including the one in MenuSystem, see the loaded tree.
                model.setState(3);
                // The request is reported fulfilled only after the model is updated.
                RequestResponseDispatcher.requestFulfilled(id);
            }
        });
        return model;
    }

    /**
     * Builds the node of a menu with a node for each of its entries; *MENU entries become menu
     * nodes in turn.
     */
    private IvpMenuNode buildMenu(IvpMenuNodeData menu, Map<String, List<IvpMenuNodeData>> entriesByMenu,
            Set<String> ancestors) {
        IvpMenuNode node = new IvpMenuNode(menu, true);
        List<IvpMenuNodeData> entries = entriesByMenu.get(menu.getName());
        // A menu with no entries, or one already on the current path, stays an empty menu node.
        // For example, in A → B → A the inner A is not expanded, which stops endless recursion.
        if (entries == null || ancestors.contains(menu.getName())) {
            return node;
        }
        ancestors.add(menu.getName());
        for (IvpMenuNodeData entry : entries) {
            if (MENU_TYPE.equals(entry.getEntryType())) {
                node.add(buildMenu(entry, entriesByMenu, ancestors));
            } else {
                node.add(new IvpMenuNode(entry, false));
            }
        }
        // The name is removed on the way back, so the set holds only the current path and a menu
        // may repeat in sibling branches.
        ancestors.remove(menu.getName());
        return node;
    }
}
