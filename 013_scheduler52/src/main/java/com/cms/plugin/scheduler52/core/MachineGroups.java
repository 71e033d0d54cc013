/*
 * List-backed CmsDataModel of MachineGroup entries, with count, index access and clearing through
 * the data-model methods. sort builds a new list ordered by group code and swaps it in. copy
 * returns a new container with its own list that holds the same MachineGroup objects, so adding or
 * removing groups on one container does not affect the other.
 */
package com.cms.plugin.scheduler52.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class MachineGroups extends CmsDataModel
{
    private ArrayList machineGroups;

    public MachineGroups()
    {
        machineGroups = new ArrayList();
    }

    public void addMachineGroup(MachineGroup group)
    {
        machineGroups.add(group);
    }

    public MachineGroup getMachineGroup(int i)
    {
        return ((MachineGroup) machineGroups.get(i));
    }

    public int getDataCount()
    {
        return machineGroups.size();
    }

    public void clearData()
    {
        machineGroups.clear();
    }

    public void sort()
    {
        ArrayList sortedList = new ArrayList();

        Object[] machineGroupsArray = machineGroups.toArray();
        // Arrays.sort on an Object array is stable, so groups with equal codes keep their original
        // relative order.
        Arrays.sort(machineGroupsArray);
        for (int i = 0; i < machineGroupsArray.length; i++)
        {
            sortedList.add((MachineGroup) machineGroupsArray[i]);
        }
        machineGroups = sortedList;
    }

    public MachineGroups copy()
    {
        MachineGroups newMachineGroups = new MachineGroups();
        for (int i = 0; i < machineGroups.size(); i++)
        {
            newMachineGroups.addMachineGroup((MachineGroup) this.machineGroups.get(i));
        }

        return newMachineGroups;
    }
}
