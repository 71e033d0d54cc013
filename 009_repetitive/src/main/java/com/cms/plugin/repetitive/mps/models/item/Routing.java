/*
 * Describes how one resource is used to make an item: a default flag, a setup standard and a run
 * standard. Hour and quantity calculations are handed to the run standard. The run standard has to
 * be set before getRunRate or either calculation is called, since each dereferences it without a
 * check.
 */
package com.cms.plugin.repetitive.mps.models.item;

import com.cms.plugin.repetitive.mps.models.Resource;

import java.math.BigDecimal;

public class Routing {

    private boolean defaultRouting;
    private Resource resource;
    private BigDecimal setupStandard;
    private RunStandard runStandard;
    private RunStandard.Type type;

    public Routing() {
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(final Resource resource) {
        this.resource = resource;
    }

    public boolean isDefaultRouting() {
        return defaultRouting;
    }

    public void setDefaultRouting(final boolean defaultRouting) {
        this.defaultRouting = defaultRouting;
    }

    public BigDecimal getRunRate() {
        return runStandard.getRunRate();
    }

    public void setRunStandard(RunStandard runStandard) {
        this.runStandard = runStandard;
    }

    public BigDecimal getSetupStandard() {
        return setupStandard;
    }

    public void setSetupStandard(final BigDecimal setupStandard) {
        this.setupStandard = setupStandard;
    }

    /**
     * Hours follow the run standard's type alone; the setup standard is not added to this figure.
     */
    public BigDecimal calculateHoursRequiredFor(final BigDecimal quantity) {
        return runStandard.calculateHoursRequiredFor(quantity);
    }

    /**
     * The reverse direction: how many pieces fit in the given hours under the run standard.
     */
    public BigDecimal calculatePossibleRunQuantityFor(final BigDecimal hours) {
        return runStandard.calculatePossibleRunQuantityFor(hours);
    }

    /**
     * Names of the XML elements for a routing and its fields.
     */
    public static final String XML_ELEMENT_ROUTING = "Routing";
    public static final String XML_ELEMENT_DEFAULT_ROUTING = "DefaultRouting";
    public static final String XML_ELEMENT_RUN_STANDARD = "RunStandard";
    public static final String XML_ELEMENT_RUN_STANDARD_TYPE = "RunStandardType";
    public static final String XML_ELEMENT_SETUP_STANDARD = "SetupStandard";

}
