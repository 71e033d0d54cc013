package com.cms.xml.xhandler;

import com.cms.xml.saxstreamer.Saxer;

/**
 * Reads one piece of a recorded document from a Saxer and returns what it built; each handler
 * consumes the events of the element it reads.
 */
public interface XHandler<E> {
    /**
     * All handlers share one Saxer, so each must leave it just past the events it read.
     */
    E evaluate(Saxer saxer);
}
