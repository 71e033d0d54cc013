/*
 * Builds the selector lookups used across the plugins: `loadDescriptors` parses `selectormap.xml`
 * into a table of `TableDescriptor` objects keyed by selector name, and every `get...Selector`
 * method looks up one of those descriptors to construct a configured selector. Server-filtered
 * selectors (`ComboBoxSelector`) get a part or customer filter as bit flags, while client-filtered
 * selectors (`LocalComboBoxSelector`, `SingleColumnSelector`) load their data through requests
 * built by `getRequestResponseDescriptor`. Some client selectors override `selectionChanged` so
 * that a change in a parent field, such as the part, clears them or sends a new request carrying
 * the selected value. A static registry maps plugin names to `RequestListener` objects.
 * `loadDescriptors` has to run before any getter, because the descriptor table starts empty and
 * each lookup returns null until it is filled.
 */
package com.cms.common.ui.generic_selector;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.ui.ResourceSelectorPanel;
import com.cms.common.scheduler_refactored.util.TemplateSelectorUtility;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalSelectorDataModelHandler;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.client_filtering_selector.SingleColumnSelector;
import com.cms.common.ui.generic_selector.core.Page;
import com.cms.common.ui.generic_selector.core.SelectorKeyEventDispatcher;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.common.ui.generic_selector.core.TableDescriptorHandler;
import com.cms.common.ui.generic_selector.server_filtering_selector.ComboBoxSelector;
import com.cms.common.ui.generic_selector.server_filtering_selector.SelectorDataModelHandler;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.Saxer;

import java.awt.KeyboardFocusManager;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.FocusManager;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;

/**
 * <p>
 * Description: This class reads the selector XML into table descriptors and
 * creates the selectors and request descriptors built on them. Other PLUGINS,
 * such as the Scheduler, register here as request listeners.
 * </p>
 */

public class SelectorFactory {

    private static Logger                       logger                                     = LogManager.getLogger(SelectorFactory.class);

    /**
     * Request names that callers pass as `requestName_`. `getPartSelector` compares against
     * several of them to pick its filter, and `getPlantSelector` compares against one of them to
     * decide whether to install its reloading override.
     */
    public static String                        SCHEDULER                                  = "Scheduler";
    public static String                        REPETITIVE_SCHEDULER                       = "RepetitiveScheduler";
    public static String                        LOT_TRACKER                                = "LotTracker";

    public static String                        ORDER_ENTRY                                = "OrderEntry";
    public static String                        DASHBOARD                                  = "Dashboard";
    public static String                        INQUIRY                                    = "Inquiry";
    public static String                        MATTEC                                     = "Mattec";
    public static String                        SERVICE_TICKETS                            = "Service Tickets";
    /**
     * Built by concatenation at class initialisation, giving "RepetitiveSchedulerConflictMonitor".
     * This works because `REPETITIVE_SCHEDULER` is declared and set earlier in the same class.
     */
    public static String                        REPETITIVE_SCHEDULER_CONFLICT_MONITOR      = SelectorFactory.REPETITIVE_SCHEDULER + "ConflictMonitor";
    public static String                        SHIPPING_SCHEDULER                         = "ShippingScheduler";

    /**
     * Keys into the descriptor table read from `selectormap.xml`. Each getter passes one of these
     * to `tableDescriptors.get`, so a key must match a selector name in that file exactly, or the
     * getter receives a null descriptor.
     */
    public static final String                  PART                                                  = "Part";
    public static final String                  CUSTOMER                                              = "Customer";
    public static final String                  ORDER_ITEM                                            = "OrderItem";
    public static final String                  STOCK_LOCK                                            = "StockLocation";
    public static final String                  ALT_PROD_METH                                         = "AlternativeProductionMethod";
    public static final String                  PROJECT                                               = "Project";
    public static final String                  FORECAST                                              = "ForecastModel";
    public static final String                  RESOURCE                                              = "Resource";
    public static final String                  RESOURCE_CODE                                         = "ResourceCode";
    public static final String                  DEPARTMENT                                            = "Department";
    public static final String                  DOWN_TIME                                             = "DownTime";
    public static final String                  LOT                                                   = "LotNumber";
    public static final String                  SEQUENCE                                              = "SequenceNumber";
    public static final String                  PLANT                                                 = "Plant";
    public static final String                  UOM                                                   = "UOM";
    public static final String                  PRODUCTION_RULE                                       = "ProductionRule";
    public static final String                  PART_CONTAINER_CODE                                   = "PartContainerCode";
    public static final String                  SALES_ORDER_SHIPPING_SCHEDULE                         = "SalesOrderShippingSchedule";
    public static final String                  SHIP_SCHEDULE                                         = "ShipSchedule";
    public static final String                  DOCK_CODES                                            = "DockCodes";

    // Code Management
    public static final String                  GL_DISTRIBUTION                                       = "GLDistribution";
    public static final String                  GL_EXPENSE                                            = "GLExpense";
    public static final String                  MAJOR_GROUP_CODE                                      = "MajorGroupCode";
    public static final String                  MINOR_GROUP_CODE                                      = "MinorGroupCode";
    public static final String                  MAJOR_SALES_CODE                                      = "MajorSalesCode";
    public static final String                  MINOR_SALES_CODE                                      = "MinorSalesCode";
    public static final String                  HARMONIZATION_CODE                                    = "HarmonizationCode";
    public static final String                  STYLE_CODE                                            = "StyleCode";
    public static final String                  PACKAGE_CODE                                          = "PackageCode";
    public static final String                  COLOR_CODE                                            = "ColorCode";
    public static final String                  ASSEMBLY_CODE                                         = "AssemblyCode";
    public static final String                  SUBASSEMBLY_CODE                                      = "SubassemblyCode";
    public static final String                  FREIGHT_CODE                                          = "FreightCode";

    // Template Management
    public static final String                  MATERIAL_TEMPLATE                                     = "MaterialTemplate";
    public static final String                  USER_TEMPLATE                                         = "UserTemplate";

    /**
     * Part filter bits, each a distinct power of two, so they are combined with `|` in
     * `getPartSelector` and handed to `ComboBoxSelector.setFilter`. For example, `MANUFACTURED |
     * PURCHASED` is 1 | 2 = 3.
     */
    public static final int                     MANUFACTURED                                          = 1;
    public static final int                     PURCHASED                                             = 2;
    public static final int                     REPETITIVE                                            = 4;
    public static final int                     WORK_ORDER                                            = 8;
    public static final int                     SELLABLE                                              = 16;
    public static final int                     FAMILY                                                = 32;
    public static final int                     SERIALIZED                                            = 64;
    public static final int                     PHANTOM                                               = 128;
    public static final int                     ACTIVE                                                = 256;
    public static final int                     INACTIVE                                              = 512;

    /**
     * Customer filter bits, a separate flag set from the part flags, so `ALL` sharing the value 1
     * with `MANUFACTURED` does not clash. `getCustomerSelector` uses only `ALL`.
     */
    public static final int                     ALL                                                   = 1;
    public static final int                     SHIP_TO                                               = 2;
    public static final int                     BILL_TO                                               = 4;

    /**
     * Selector name to descriptor, shared by every getter. It is replaced as a whole by
     * `loadDescriptors` rather than updated entry by entry.
     */
    private static Hashtable<String, TableDescriptor> tableDescriptors                               = new Hashtable<String, TableDescriptor>();

    // plugins registered
    private static Hashtable<String, RequestListener> registeredPlugins                              = new Hashtable<String, RequestListener>();

    /**
     * Must be called before any selector is created; until it succeeds every descriptor lookup
     * returns null. A missing map file leaves the current table unchanged, while parse errors are
     * only logged.
     */
    public static void loadDescriptors()
    {
        // add key dispatcher to handle key events in selectors globally
        KeyboardFocusManager km = FocusManager.getCurrentKeyboardFocusManager();
        // Registered before the map file is read, so selector key handling is installed globally
        // even when loading the descriptors fails.
        km.addKeyEventDispatcher(new SelectorKeyEventDispatcher());

        String mapFile = "selectormap.xml";
        // A relative resource name resolves against this class's package, so `selectormap.xml`
        // must sit beside `SelectorFactory` on the classpath.
        InputStream is = SelectorFactory.class.getResourceAsStream(mapFile);
        // Returns early without touching `tableDescriptors`, so any previously loaded descriptors
        // stay in effect.
        if (is == null)
        {
            logger.error("Could not read " + mapFile);
            return;
        }
        // Parse and Unmarshall the selectormap file
        SAXParser saxParser = null;
        try
        {
            // Configuration failures are logged and control continues to the parse step below.
            saxParser = SAXParserFactory.newInstance().newSAXParser();
        }
        catch (ParserConfigurationException e)
        {
            logger.error(e);
        }
        catch (SAXException e)
        {
            logger.error(e);
        }
        catch (FactoryConfigurationError e)
        {
            logger.error(e);
        }
        // `Saxer` collects the parsed XML events so that `TableDescriptorHandler` can turn them
        // into descriptors after parsing finishes.
        Saxer handler = new Saxer();
        try
        {
            // SAX and IO errors are logged, not rethrown, so whatever the handler collected before
            // the error is still evaluated below.
            saxParser.parse(is, handler);
        }
        catch (SAXException e)
        {
            logger.error(e);
        }
        catch (IOException e)
        {
            logger.error(e);
        }

        // `evaluate` returns the map of selector name to descriptor, which replaces the previous
        // table in a single assignment.
        tableDescriptors = (Hashtable<String, TableDescriptor>) (new TableDescriptorHandler()).evaluate(handler);
    }

    /**
     * Direct lookup by selector name, for example `PART` or `CUSTOMER`. Returns null for an
     * unknown name or before `loadDescriptors` has run.
     */
    public static TableDescriptor getDescriptorForSelector(String name)
    {
        return tableDescriptors.get(name);
    }

    /**
     * Finds a descriptor by its response name rather than its selector name, by scanning all
     * descriptors in turn. Hashtable enumeration order is not defined, so if two descriptors share
     * a response name, either one may be returned. Returns null when none matches.
     */
    public static TableDescriptor getDescriptorForResponse(String responseName)
    {
        Enumeration<TableDescriptor> e = tableDescriptors.elements();
        while (e.hasMoreElements())
        {
            TableDescriptor td = e.nextElement();
            String responseType = td.getResponseName();
            // Descriptors without a response name are skipped. A null `responseName` argument
            // never matches, because `equals(null)` is false.
            if (responseType != null && responseType.equals(responseName))
            {
                return td;
            }
        }

        return null;
    }

    /**
     * Stores the listener under the plugin name; registering the same name again replaces the
     * earlier listener. Being a Hashtable, it rejects a null name or handler with
     * `NullPointerException`.
     */
    public static void registerPlugin(String plugin,
            RequestListener handler)
    {
        registeredPlugins.put(plugin, handler);
    }

    /**
     * Removing a name that was never registered does nothing.
     */
    public static void unregisterPlugin(String plugin)
    {
        registeredPlugins.remove(plugin);
    }

    /**
     * Looks up the listener that `registerPlugin` stored under this name, so the request name here
     * has to be the plugin name used at registration. Returns null if nothing is registered.
     */
    public static RequestListener getRequestListener(String requestName)
    {
        return registeredPlugins.get(requestName);
    }

    /**
     * Creates a server-filtered part selector and chooses its filter bits from the calling
     * plugin's request name. Unrecognised names keep the default filter.
     */
    public static ComboBoxSelector getPartSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(PART);
        ComboBoxSelector selector = new ComboBoxSelector(td, requestName_);
        // Default when no branch below matches: 1 | 2 = 3, meaning manufactured and purchased
        // parts without the active or inactive bits.
        int filter = MANUFACTURED
                | PURCHASED;
        if (requestName_.equals(LOT_TRACKER))
        {
            // 1 | 2 | 64 | 256 | 512 = 835, which adds serialized parts and both active and
            // inactive parts to the default.
            filter = MANUFACTURED | PURCHASED | SERIALIZED | ACTIVE | INACTIVE;
        }
        else if (requestName_.equals(REPETITIVE_SCHEDULER))
        {
            // 1 | 4 | 256 | 512 = 773, meaning manufactured repetitive parts, active or inactive,
            // with purchased parts excluded.
            filter = MANUFACTURED | REPETITIVE | ACTIVE | INACTIVE;
        }
        else if (requestName_.equals(SCHEDULER))
        {
            // 1 | 8 | 256 | 512 = 777, meaning manufactured work-order parts, active or inactive.
            filter = MANUFACTURED | WORK_ORDER | ACTIVE | INACTIVE;
        }
        else if (requestName_.equals(INQUIRY))
        {
            // This branch and the two after it all give 1 | 2 | 256 | 512 = 771, the default plus
            // both activity bits.
            filter = MANUFACTURED | PURCHASED | ACTIVE | INACTIVE;
        }
        else if (requestName_.equals(ORDER_ENTRY))
        {
            filter = MANUFACTURED | PURCHASED | ACTIVE | INACTIVE;
        }
        else if (requestName_.equals(SERVICE_TICKETS))
        {
            filter = MANUFACTURED | PURCHASED | ACTIVE | INACTIVE;
        }
        // The filter is set after construction, so the selector only receives it once the branch
        // above has settled on a value.
        selector.setFilter(filter);
        selector.setTitle("Part Selector Utility");
        return selector;
    }

    /**
     * Client-filtered counterpart of `getPartSelector`, built from the same `PART` descriptor but
     * with no filter bits.
     */
    public static LocalComboBoxSelector getLocalPartSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(PART);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Part Selector Utility");
        return selector;
    }

    /**
     * The filter is always `ALL` (1), whatever the request name.
     */
    public static ComboBoxSelector getCustomerSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(CUSTOMER);
        ComboBoxSelector selector = new ComboBoxSelector(td, requestName_);
        int filter = ALL;

        selector.setFilter(filter);
        selector.setTitle("Customer Selector Utility");
        return selector;
    }

    /**
     * Like most client-filtered getters here, this passes false as the first flag (not required).
     * The second flag is false for this selector, while others pass true.
     */
    public static LocalComboBoxSelector getDownTimeReasonSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(DOWN_TIME);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Down Time Reason Selector Utility");
        return selector;
    }

    /**
     * Order items depend on the chosen part, so this selector reloads itself when the part field
     * changes. `td` is final so that the anonymous subclass can read it.
     */
    public static LocalComboBoxSelector getOrderItemSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(ORDER_ITEM);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_)
                {
        	        // reload the order items whenever the part changes
                    public void selectionChanged(String selection, String fieldName_)
                    {
                        // Only changes to the `PART` field are acted on; selection changes in any
                        // other field are ignored.
                        if(fieldName_.equals(PART))
                        {
                            // A cleared part selection empties the list instead of sending a
                            // request.
                            if(selection==null)
                            {
                                clearData();
                            }
                            else
                            {
                                // Each reload builds a fresh request from the descriptor's own
                                // request and response names, with the selector's wrapper as the
                                // target of the response.
                                Request request = new Request(getRequestResponseDescriptor(	td.getRequestName(),
                                        td.getResponseName()), this.getWrapper());
                                // The selected part number travels as the option named "Part".
                                request.addOption(new SimpleElement("Part",selection));

                                // Called before the request is dispatched; each reloading override
                                // in this class keeps this same order.
                                prepareForUpdate();
                                RequestResponseDispatcher.dispatchRequest(request);
                            }
                        }
                    }
                };

        selector.setTitle("Order Item Selector Utility");
        return selector;
    }

    /**
     * Plain client-filtered selector: no override and no filter. Its contents depend only on the
     * descriptor's request.
     */
    public static LocalComboBoxSelector getForecastModelSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(FORECAST);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Forecast Model Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getStockLocationSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(STOCK_LOCK);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Stock Location Selector Utility");
        return selector;
    }


    /**
     * Follows the same part-driven reload pattern as `getOrderItemSelector`, using the alternative
     * production method descriptor and the same "Part" option.
     */
    public static LocalComboBoxSelector getAlternativeProductionMethodSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(ALT_PROD_METH);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_)
                {
                    // need to override the selection changed to create another request
                    public void selectionChanged(String selection, String fieldName_)
                    {
                        if(fieldName_.equals(PART))
                        {
                            if(selection==null)
                            {
                                clearData();
                            }
                            else
                            {
                                Request request = new Request(getRequestResponseDescriptor(	td.getRequestName(),
                                        td.getResponseName()), this.getWrapper());
                                request.addOption(new SimpleElement("Part",selection));

                                prepareForUpdate();
                                RequestResponseDispatcher.dispatchRequest(request);
                            }
                        }
                    }
                };

        selector.setTitle("Alternative Production Method Selector Utility");
        return selector;
    }

    /**
     * Plain client-filtered selector; like the next two getters, it differs only in the descriptor
     * key, the second flag and the title.
     */
    public static LocalComboBoxSelector getProjectSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(PROJECT);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Project Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getResourceSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(RESOURCE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Resource Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getDepartmentSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(DEPARTMENT);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Department Selector Utility");
        return selector;
    }

    /**
     * Server-filtered like the part selector, but no filter is set.
     */
    public static ComboBoxSelector getLotSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(LOT);
        ComboBoxSelector selector = new ComboBoxSelector(td, requestName_);
        selector.setTitle("Lot Selector Utility");
        return selector;
    }

    /**
     * Single-column selector that reloads its sequence numbers whenever the part changes, and
     * clears them when the part is cleared. No title is set.
     */
    public static SingleColumnSelector getSequenceSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(SEQUENCE);
        return new SingleColumnSelector(false, true, td, requestName_)
                {
            public void selectionChanged(String selection, String fieldName_)
            {
                if(fieldName_.equals(PART))
                {
                    if(selection==null)
                    {
                        clearData();
                    }
                    else
                    {
                        // Passes the selector itself as the request's data wrapper, where the
                        // `LocalComboBoxSelector` overrides pass `getWrapper()`.
                        Request request = new Request( getRequestResponseDescriptor(	td.getRequestName(),
                                td.getResponseName()), this);
                        // The part goes out under the option name "PartNumber", not "Part" as in
                        // the order item and alternative production method selectors.
                        request.addOption(new SimpleElement("PartNumber", selection));
                        prepareForUpdate();
                        RequestResponseDispatcher.dispatchRequest(request);
                    }
                }
            }
                };
    }

    /**
     * `required` is passed through as the first constructor flag. Only one request name gets an
     * override that reloads the plant list on every selection change; every other caller gets a
     * plain selector with the second flag false.
     */
    public static LocalComboBoxSelector getPlantSelector(final boolean required, final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(PLANT);
        LocalComboBoxSelector selector = null;
        // `requestName_` must not be null here, because `equals` is called on it.
        if (requestName_.equals(MATTEC))
        {
            selector = new LocalComboBoxSelector(required, true, td, requestName_)
            {
                // Unlike the other overrides, this one ignores `fieldName_` and reacts to every
                // selection change.
                public void selectionChanged(String selection, String fieldName_)
                {
                    // The new selection is stored before the reload is requested, so the selector
                    // already holds it when the request goes out.
                    this.setSelection(selection);
                    // No options are added: each reload asks for the full plant list, using the
                    // descriptor's request and response names.
                    Request request = new Request( getRequestResponseDescriptor(	td.getRequestName(),
                            td.getResponseName()), getWrapper());
                    prepareForUpdate();
                    RequestResponseDispatcher.dispatchRequest(request);
                }
            };
        }
        else
        {
            selector = new LocalComboBoxSelector(required, false, td, requestName_);
        }
        selector.setTitle("Plant Selector Utility");
        return selector;
    }

    /**
     * Plain selector built on the `GL_DISTRIBUTION` descriptor key.
     */
    public static LocalComboBoxSelector getGLDistributionSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(GL_DISTRIBUTION);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("GL Sales Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getGLExpenseSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(GL_EXPENSE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("GL Expense Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getMajorGroupCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(MAJOR_GROUP_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Major Group Code Selector Utility");
        return selector;
    }

    /**
     * Minor group codes depend on the major group code: a change in that field reloads the list,
     * or clears it when the selection is null.
     */
    public static LocalComboBoxSelector getMinorGroupCodeSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(MINOR_GROUP_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_)
                {
                    // reload the minor group codes whenever the major group code changes
                    public void selectionChanged(String selection, String fieldName_)
                    {
                        if(fieldName_.equals(MAJOR_GROUP_CODE))
                        {
                            if(selection==null)
                            {
                                clearData();
                            }
                            else
                            {
                                Request request = new Request(getRequestResponseDescriptor(	td.getRequestName(),
                                        td.getResponseName()), this.getWrapper());
                                // The option name is the constant's value, "MajorGroupCode", so it
                                // matches the field name tested above.
                                request.addOption(new SimpleElement(MAJOR_GROUP_CODE, selection));
                                prepareForUpdate();
                                RequestResponseDispatcher.dispatchRequest(request);
                            }
                        }
                    }
                };

        selector.setTitle("Minor Group Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getMajorSalesCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(MAJOR_SALES_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Major Sales Code Selector Utility");
        return selector;
    }

    /**
     * Same pattern as `getMinorGroupCodeSelector`, keyed on the major sales code field and sending
     * it as the "MajorSalesCode" option.
     */
    public static LocalComboBoxSelector getMinorSalesCodeSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(MINOR_SALES_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_)
                {
                    // reload the minor sales codes whenever the major sales code changes
                    public void selectionChanged(String selection, String fieldName_)
                    {
                        if(fieldName_.equals(MAJOR_SALES_CODE))
                        {
                            if(selection==null)
                            {
                                clearData();
                            }
                            else
                            {
                                Request request = new Request(getRequestResponseDescriptor(	td.getRequestName(),
                                        td.getResponseName()), this.getWrapper());
                                request.addOption(new SimpleElement(MAJOR_SALES_CODE, selection));
                                prepareForUpdate();
                                RequestResponseDispatcher.dispatchRequest(request);
                            }
                        }
                    }
                };

        selector.setTitle("Minor Sales Code Selector Utility");
        return selector;
    }

    /**
     * Reloads the units of measure for the selected part, sent as "PartNumber". A null part clears
     * the list.
     */
    public static LocalComboBoxSelector getUOMSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(UOM);

        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_)
                {
                    // need to override the selection changed to get the UOM for this
                    public void selectionChanged(String selection, String fieldName_)
                    {
                        if(fieldName_.equals(PART))
                        {
                            if(selection==null)
                            {
                                clearData();
                            }
                            else
                            {
                                Request request = new Request( getRequestResponseDescriptor(	td.getRequestName(),
                                        td.getResponseName()), this.getWrapper());
                                request.addOption(new SimpleElement("PartNumber", selection));
                                prepareForUpdate();
                                RequestResponseDispatcher.dispatchRequest(request);
                            }
                        }
                    }
                };

                selector.setTitle("UOM Selector Utility");
                return selector;
    }

    /**
     * Returns the single-column selector without overriding `selectionChanged` and without setting
     * a title.
     */
    public static SingleColumnSelector getResourceCodeSelector(final String requestName_)
    {
        final TableDescriptor td = tableDescriptors.get(RESOURCE_CODE);
        return new SingleColumnSelector(false, true, td, requestName_);
    }

    /**
     * This and the following code and template getters differ only in descriptor key, second flag
     * and title. Harmonization, style, package, color and assembly codes pass false as the second
     * flag.
     */
    public static LocalComboBoxSelector getHarmonizationCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(HARMONIZATION_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Harmonization Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getStyleCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(STYLE_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Style Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getPackageCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(PACKAGE_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Size/Package Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getColorCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(COLOR_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Color Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getAssemblyCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(ASSEMBLY_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, false, td, requestName_);
        selector.setTitle("Assembly Code Selector Utility");
        return selector;
    }

    /**
     * Subassembly, freight, template and production rule selectors pass true as the second flag,
     * like the part-driven selectors.
     */
    public static LocalComboBoxSelector getSubassemblyCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(SUBASSEMBLY_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Subassembly Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getFreightCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(FREIGHT_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Freight Code Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getMaterialTemplateCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(MATERIAL_TEMPLATE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Material Template Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getUserVerificationTemplateSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(USER_TEMPLATE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("User Verification Template Selector Utility");
        return selector;
    }

    public static LocalComboBoxSelector getProductionRuleSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(PRODUCTION_RULE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Production Rule Selector Utility");
        return selector;
    }

    /**
     * Builds the initial load request for a named selector, with `wrapper` as the response target.
     * Callers must handle a null result, returned when the descriptor lacks a request or response
     * name.
     */
    public static Request getInitDataRequest(String name, CmsDataModelWrapper wrapper)
    {
        TableDescriptor td = tableDescriptors.get(name);
        // Both names are needed, because `getRequestResponseDescriptor` copies them into the
        // descriptor that routes the request and its reply.
        if(td.getRequestName() != null && td.getResponseName() != null)
        {
            return new Request(	getRequestResponseDescriptor(	td.getRequestName(),
                    td.getResponseName()), wrapper);
        }
        else
        {
            return null;
        }
    }

    /**
     * Creates a new descriptor on every call, so requests never share descriptor state. Responses
     * are built as `SelectorDataModel` and handled by `LocalSelectorDataModelHandler`, the
     * client-filtering pair.
     */
    private static RequestResponseDescriptor getRequestResponseDescriptor(String requestName,
            String responseName)
    {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        // Not cacheable and not a singleton, each with priority 1, matching the server-filtering
        // descriptor below.
        rrd.setCacheable(false);
        rrd.setSingleton(false);
        rrd.setPriority(1);
        // Class names rather than classes are stored, so the model and handler are identified by
        // their fully qualified names.
        rrd.setCmsDataModelClassName(SelectorDataModel.class.getName());
        rrd.setDefaultHandler(LocalSelectorDataModelHandler.class.getName());
        rrd.setRequestName(requestName);
        rrd.setResponseName(responseName);

        return rrd;
    }

    /**
     * One descriptor shape serves every server-filtered selector: the request and response names
     * are fixed, and results arrive as `Page` objects handled by `SelectorDataModelHandler`. Like
     * the client descriptor, a new instance is returned on each call.
     */
    public static RequestResponseDescriptor getServerFilteringRequestResponseDescriptor()
    {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setSingleton(false);
        rrd.setPriority(1);
        rrd.setCmsDataModelClassName(Page.class.getName());
        rrd.setDefaultHandler(SelectorDataModelHandler.class.getName());
        // Fixed names shared by all server-filtered selectors, so the descriptor itself does not
        // identify which selector a response belongs to.
        rrd.setRequestName("Get_SelectorData");
        rrd.setResponseName("Receive_SelectorData");

        return rrd;
    }

    /**
     * Builds a panel directly, without a descriptor lookup. Note that the arguments are passed to
     * the constructor in a different order: dialog, request name, list.
     */
    public static TemplateSelectorUtility getTemplateSelectorPanel(String requestName,
            CmsDialog dialog, IBasicResourceList list)
    {
        return new TemplateSelectorUtility(dialog, requestName, list);
    }

    /**
     * Like `getTemplateSelectorPanel`, this needs no descriptor, so it does not depend on
     * `loadDescriptors` having run.
     */
    public static ResourceSelectorPanel getResourceSelectorPanel(
            String requestName)
    {
        return new ResourceSelectorPanel(requestName);
    }

    /**
     * Plain client-filtered selector with the second flag true and no override.
     */
    public static LocalComboBoxSelector getPartContainerCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(PART_CONTAINER_CODE);
        LocalComboBoxSelector selector = new LocalComboBoxSelector(false, true, td, requestName_);
        selector.setTitle("Part Container Code Selector Utility");
        return selector;
    }
    
    /**
     * Server-filtered selector with no filter set. Its descriptor is also exposed on its own
     * through `getShipScheduleTableDescriptor`.
     */
    public static ComboBoxSelector getShipScheduleSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(SHIP_SCHEDULE);
        ComboBoxSelector selector = new ComboBoxSelector(td, requestName_);
        selector.setTitle("Shipping Schedule Selector Utility");
        return selector;
    }
    
    /**
     * Same result as `getDescriptorForSelector(SHIP_SCHEDULE)`. Returns null before
     * `loadDescriptors` has run.
     */
    public static TableDescriptor getShipScheduleTableDescriptor()
    {
    	return tableDescriptors.get(SHIP_SCHEDULE);
    }
    
    /**
     * Server-filtered selector with no filter, built on the `DOCK_CODES` descriptor key.
     */
    public static ComboBoxSelector getDockCodeSelector(final String requestName_)
    {
        TableDescriptor td = tableDescriptors.get(DOCK_CODES);
        ComboBoxSelector selector = new ComboBoxSelector(td, requestName_);
        selector.setTitle("Dock Code Selector Utility");
        return selector;
    }
}
