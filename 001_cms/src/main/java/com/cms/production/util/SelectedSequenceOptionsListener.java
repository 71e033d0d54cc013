package com.cms.production.util;

/**
 * TODO
 */
public interface SelectedSequenceOptionsListener extends java.util.EventListener {
}
