package com.cms.plugin.repetitive.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;

import java.util.ArrayList;

/**
* Conflicts occur when work orders that are scheduled to use the same resource
* overlap each other (actually only the time allocated to them overlap). <i>The conflict class
* is simply a container that stores all the components that overlap in this conflict.</i>
*/
class Conflict 
{
	/** The time range that this conflict occurs in */
	private TimeRange timeRange;

	/** Holds the parts that are involved in the conflict */
	private ArrayList<ConflictPart> conflictParts = new ArrayList<ConflictPart>();

	/**
	* Sets the time range that this conflict spans across.
	*
	* @param timeRange The time range that contains this conflict
	*/
	public void setTimeRange(TimeRange timeRange)
	{
		this.timeRange = timeRange;
	}

	/**
	* Adds a part to this conflict.
	*
	* @param partNumber The number of the part to add
	* @param sequence The sequence of the part to add
	* @param workOrderNumber The order number of the part
	*/
	public void addPart(String partNumber, int sequence, String workOrderNumber)
	{
		ConflictPart conflictPart = new ConflictPart();
		conflictPart.setPart(partNumber);
		conflictPart.setSequence(sequence);
		conflictPart.setWorkOrder(workOrderNumber);
		conflictParts.add(conflictPart);
	}

	/**
	* Adds a conflict part to this conflict.
	*
	* @param conflictPart The conflict part to add
	*/
	public void addPart(ConflictPart conflictPart)
	{
		conflictParts.add(conflictPart);
	}

	/**
	* Sets the start time of the conflict.
	*
	* @param startTime The time that the conflict starts
	*/
	public void setStartTime(ComplexDate startTime)
	{
		// setTimeRange must be called before this or setEndTime, because both read the current
		// range.
		timeRange = new TimeRange(startTime, timeRange.getEndTime());
	}

	/**
	* Sets the end time of the conflict.
	*
	* @param endTime The time that the conflict ends
	*/
	public void setEndTime(ComplexDate endTime)
	{
		timeRange = new TimeRange(timeRange.getStartTime(), endTime);
	}

	/**
	* Returns true if this conflict contains a part matching the one passed in.
	*
	* @param searchPart The part to check existence of
	*
	* @return True if the part is contained in this conflict
	*/
	public boolean containsPart(ConflictPart searchPart)
	{
		// Loop through and check each item
		for (int i = 0; i < conflictParts.size(); i++)
		{
			// Matching uses ConflictPart.equals, so duplicates count as matches.
			if (conflictParts.get(i).equals(searchPart))
				return true;
		}
		return false;
	}

	/**
	* Returns the number of parts in this conflict.
	*
	* @return The number of parts involved in this conflict
	*/
	public int getPartCount()
	{
		return conflictParts.size();
	}

	/**
	* Returns the part at the indicated position.
	*
	* @param partIndex The position of the part to return
	*
	* @return The part at the indicated position
	*/
	public ConflictPart getPart(int partIndex)
	{
		return conflictParts.get(partIndex);
	}

	/**
	* Returns the start time of the conflict.
	*
	* @return The time that the conflict began
	*/
	public ComplexDate getStartTime()
	{
		return timeRange.getStartTime();
	}

	/**
	* Returns the end time of the conflict.
	*
	* @return The time that the conflict ended
	*/
	public ComplexDate getEndTime()
	{
		return timeRange.getEndTime();
	}

	/**
	* Returns the time range that specifies this conflict.
	*
	* @return The time range that specifies this conflict
	*/
	public TimeRange getTimeRange()
	{
		return timeRange;
	}

	/**
	* Compares this conflict object against an incoming object.
	*
	* @param o The object to compare
	*
	* @return True of the object has the same start time, end time and parts as this one
	*/
	public boolean equals(Object o)
	{
		if (o instanceof Conflict)
		{
			Conflict c = (Conflict)o;

			// Check if the start and end times are the same and that there are the same
			// number of parts
			boolean equals = timeRange.getStartTime().equals(c.getStartTime()) &&
							timeRange.getEndTime().equals(c.getEndTime()) &&
							conflictParts.size() == c.getPartCount();

			if (equals)
			{
				// Loop through all the parts and make sure that both conflicts contain
				// the same parts
				for (int i = 0; i < c.getPartCount(); i++)
				{
					if (!conflictParts.contains(c.getPart(i)))
						return false;
				}
				return true;
			}
			else
				return false;
		}
		else
			return false;
	}

	/**
	* Complies with the hashcode contract for objects that implement an
	* equals method.
	*
	* @return An <i>approximate</i> hashcode value based on the string
	* representation of the conflict
	*/
	public int hashCode()
	{
		// Create the combination string used for hash and return the value
		String combinedString = timeRange.getStartTime().toString() +
								timeRange.getEndTime().toString() +
								String.valueOf(conflictParts.size());

		// The hash uses only the times and the part count, which is consistent with equals because
		// equal conflicts share all three.
		return combinedString.hashCode();
	}

	/**
	* Returns a copy of this conflict instance.
	*
	* @return A copy of this conflict instance
	*/
	public Conflict copy()
	{
		Conflict c = new Conflict();
		// The times are copied, but the same ConflictPart objects are added, so both conflicts
		// share them.
		c.setTimeRange(new TimeRange(timeRange.getStartTime().copy(),
				timeRange.getEndTime().copy()));

		// Add all the parts
		for (int i = 0; i < conflictParts.size(); i++)
			c.addPart(conflictParts.get(i));

		return c;
	}
}
