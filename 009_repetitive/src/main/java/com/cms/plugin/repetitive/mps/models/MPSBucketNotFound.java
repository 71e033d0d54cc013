/*
 * Checked exception whose message names the period key that had no bucket.
 */
package com.cms.plugin.repetitive.mps.models;

public class MPSBucketNotFound extends Exception
{
	public MPSBucketNotFound(String key)
	{
		super("MPSBucket Not Found for Period Key: " + key);
	}
}
