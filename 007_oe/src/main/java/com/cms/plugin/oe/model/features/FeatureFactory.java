/*
 * Declares a class with no members beyond the implicit default constructor.
 */
package com.cms.plugin.oe.model.features;

public class FeatureFactory {

}
