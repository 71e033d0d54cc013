/*
 * Declares an empty public class with no fields or methods.
 */
package com.cms.common.ui.images;

public class ImageResourceStub {
}
