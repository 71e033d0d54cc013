package com.cms.plugin.repetitive.core;

import java.awt.datatransfer.DataFlavor;

import com.cms.common.scheduler_refactored.core.PartRunInfo;
import com.cms.common.scheduler_refactored.core.PartRunInfoList;
import com.cms.production.core.WhiteBoardResource;

/**
 * A resource of the repetitive scheduler: a white board resource that also knows whether it is a
 * drum resource (with its safety buffer) and which parts it can run.
 */
public class RepetitiveResource extends WhiteBoardResource {

    /** Drags of a resource carry the object itself, inside this JVM only. */
    public static DataFlavor REPETITIVE_RESOURCE_DATA_FLAVOR = createDataFlavor();

    /**
     * Any failure building the flavor is swallowed, so REPETITIVE_RESOURCE_DATA_FLAVOR is null
     * rather than class loading failing.
     */
    private static DataFlavor createDataFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class="
                    + RepetitiveResource.class.getName(), "RepetitiveResource");
        } catch (Exception e) {
            return null;
        }
    }

    private boolean drumResource;
    private String dbrSafetyBuffer = "";

    public RepetitiveResource() {
        super();
        // Even the no-argument resource starts with an empty run list, not null.
        setPartRunInfoList(new PartRunInfoList());
    }

    public RepetitiveResource(boolean outsideService, String resourceCode, String name, String departmentCode,
            String machineGroupCode, String machineGroupDescription, boolean drumResource, String dbrSafetyBuffer) {
        super(departmentCode, resourceCode, name);
        setOutsideService(outsideService);
        setMachineGroupCode(machineGroupCode);
        setMachineGroupDesc(machineGroupDescription);
        this.drumResource = drumResource;
        // The buffer is kept as passed, null included. The "" default holds only for the
        // no-argument constructor.
        this.dbrSafetyBuffer = dbrSafetyBuffer;
        setPartRunInfoList(new PartRunInfoList());
    }

    public boolean isDrumResource() {
        return drumResource;
    }

    public String getDBRSafetyBuffer() {
        return dbrSafetyBuffer;
    }

    /** Whether the part's sequence is among the parts this resource runs. */
    public boolean canProducePart(String part, int sequence) {
        // A resource without a run list runs no parts. It answers false instead of throwing.
        return getPartRunInfoList() != null && getPartRunInfoList().contains(part, sequence);
    }

    /** The run information of the part's sequence on this resource, or null. */
    public PartRunInfo getPartRunInfo(String part, int sequence) {
        return getPartRunInfoList() == null ? null : getPartRunInfoList().getPartRunInfo(part, sequence);
    }

    /** The run information of every sequence of the part on this resource. */
    public PartRunInfoList getPartRunInfoList(String part) {
        PartRunInfoList list = new PartRunInfoList();
        // With no run list the loop never runs, so the result is an empty list, never null.
        for (int i = 0; getPartRunInfoList() != null && i < getPartRunInfoCount(); i++) {
            // Only the part is matched, so every sequence of it is collected, in list order.
            if (getPartRunInfo(i).getPart().equals(part)) {
                list.addPartRunInfo(getPartRunInfo(i));
            }
        }
        return list;
    }
}
