/*
 * Pairs a machine group code with its description and orders groups by code alone, so sorting with
 * Arrays.sort arranges them by code.
 */
package com.cms.plugin.scheduler52.core;

public class MachineGroup implements Comparable
{
    private String machineGroupCode;
    private String machineGroupDescription;

    public MachineGroup(String machineGroupCode, String machineGroupDescription)
    {
        this.machineGroupCode = machineGroupCode;
        this.machineGroupDescription = machineGroupDescription;
    }

    public String getMachineGroupCode()
    {
        return machineGroupCode;
    }

    public String getMachineGroupDescription()
    {
        return machineGroupDescription;
    }

    public int compareTo(Object object)
    {
        MachineGroup group = (MachineGroup) object;
        // Uses String's character-by-character comparison: code "G10" sorts before "G2".
        return machineGroupCode.compareTo(group.getMachineGroupCode());
    }
}
