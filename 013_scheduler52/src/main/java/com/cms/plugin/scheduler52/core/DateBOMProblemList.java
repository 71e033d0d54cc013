/*
 * Holds DateBOMProblem entries in insertion order and finds them by position or by date. The date
 * lookup scans from the front and gives up at the first entry dated after the requested date, so
 * it expects entries to be added in ascending date order.
 */
package com.cms.plugin.scheduler52.core;

import com.cms.common.dates.ComplexDate;
import com.cms.production.core.DateBOMProblem;

import java.util.ArrayList;

public class DateBOMProblemList
{
    private ArrayList dateBOMProblems;

    public DateBOMProblemList()
    {
        dateBOMProblems = new ArrayList();
    }

    public void addDateBOMProblem(DateBOMProblem problem)
    {
        dateBOMProblems.add(problem);
    }

    public DateBOMProblem getDateBOMProblem(ComplexDate date)
    {
        DateBOMProblem problem;
        ComplexDate problemDate;
        for (int i = 0; i < dateBOMProblems.size(); i++)
        {
            problem = (DateBOMProblem) dateBOMProblems.get(i);
            problemDate = problem.getDate();
            // Early exit: with entries dated the 3rd, 5th and 7th, a request for the 4th returns
            // null on reaching the 5th without checking the 7th.
            if (problemDate.after(date))
            {
                return null;
            }
            if (problemDate.sameDate(date))
            {
                return problem;
            }
        }
        return null;
    }

    public void removeDateBOMProblem(int index)
    {
        dateBOMProblems.remove(index);
    }

    public DateBOMProblem getDateBOMProblem(int index)
    {
        return (DateBOMProblem) dateBOMProblems.get(index);
    }

    public int getDateBOMProblemCount()
    {
        return dateBOMProblems.size();
    }
}
