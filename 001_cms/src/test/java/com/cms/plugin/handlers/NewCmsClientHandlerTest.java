/*
 * Checks where NewCmsClientHandler.findModelForData finds or makes its model, with a handler whose
 * evaluate does nothing so only the descriptor's settings count, and that ErrorListHandler reads a
 * whole error list. A cacheable descriptor keeps one model in its updateable data store under the
 * request name and hands it back with its entries. A singleton descriptor keeps one model under
 * its first data key and empties it on the next call unless clearData is false. Each test names
 * its own store, so a model from one test is not found by another.
 */
package com.cms.plugin.handlers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.record.InputRecord;
import com.cms.plugin.data.IUpdateableDataStore;
import com.cms.plugin.data.UpdateableDataStore;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.Saxer;

import org.junit.jupiter.api.Test;

/**
 * Where findModelForData takes its model from for cacheable and singleton descriptors, and how
 * the error handlers walk the event stream.
 */
class NewCmsClientHandlerTest {

    /**
     * Only the inherited findModelForData is exercised; the no-op evaluate is there just to make
     * the handler concrete.
     */
    private static NewCmsClientHandler handlerFor(RequestResponseDescriptor rrd) {
        NewCmsClientHandler handler = new NewCmsClientHandler() {
            public Object evaluate(Saxer saxer) {
                return null;
            }
        };
        handler.setRequestResponseDescriptor(rrd);
        return handler;
    }

    /**
     * Every descriptor asks for a CodeValueDataModel under request name Get_TestCodes, kept in the
     * store that UpdateableDataStore gives for storeName.
     */
    private static RequestResponseDescriptor descriptor(String storeName) {
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setRequestName("Get_TestCodes");
        rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
        rrd.setUpdateableDataStore(UpdateableDataStore.getUpdateableDataStore(storeName));
        return rrd;
    }

    @Test
    void cacheableDataIsRegisteredUnderTheRequestNameAndReusedWithItsEntries() {
        RequestResponseDescriptor rrd = descriptor("test-cacheable");
        rrd.setCacheable(true);
        NewCmsClientHandler handler = handlerFor(rrd);

        CodeValueDataModel first = (CodeValueDataModel) handler.findModelForData();
        first.addEntry("A", "Alpha");

        assertSame(first, rrd.getUpdateableDataStore().getData("Get_TestCodes"));
        assertSame(first, handler.findModelForData());
        // The entry added after the first call is still there, so the cached model is reused
        // without being cleared.
        assertEquals(1, first.getDataCount());
    }

    @Test
    void aSingletonModelIsKeptUnderTheFirstDataKeyAndClearedForTheNextResponse() {
        RequestResponseDescriptor rrd = descriptor("test-singleton");
        rrd.setSingleton(true);
        rrd.addDataKey("codes");
        NewCmsClientHandler handler = handlerFor(rrd);
        IUpdateableDataStore store = rrd.getUpdateableDataStore();

        CodeValueDataModel first = (CodeValueDataModel) handler.findModelForData();
        first.addEntry("A", "Alpha");
        CodeValueDataModel again = (CodeValueDataModel) handler.findModelForData();

        assertSame(first, store.getData("codes"));
        assertSame(first, again);
        // The same object comes back, but the entry added after the first call is gone.
        assertEquals(0, again.getDataCount());
    }

    @Test
    void aSingletonModelKeepsItsEntriesWhenTheDescriptorSaysNotToClear() {
        RequestResponseDescriptor rrd = descriptor("test-singleton-keep");
        rrd.setSingleton(true);
        rrd.setClearData(false);
        rrd.addDataKey("codes");
        NewCmsClientHandler handler = handlerFor(rrd);

        CodeValueDataModel first = (CodeValueDataModel) handler.findModelForData();
        first.addEntry("A", "Alpha");

        // With clearData false the second call returns the model with its one entry still in it.
        assertEquals(1, ((CodeValueDataModel) handler.findModelForData()).getDataCount());
    }

    @Test
    void anErrorListIsReadToItsEndWhenAnErrorHasAnExceptionButNoRequestName() {
        // The first error carries an Exception block and no RequestName, the second a RequestName;
        // the handler must step through the first error's Exception and still reach the second
        // error.
        Saxer saxer = RequestResponseDispatcher.buildSaxer(new InputRecord("<CMS_ErrorList>"
            + "<CMS_Error><DataRequestID>7</DataRequestID>"
            + "<Exception><Message>Lost</Message><StackTrace>at x</StackTrace></Exception></CMS_Error>"
            + "<CMS_Error><DataRequestID>8</DataRequestID><RequestName>Get_TestCodes</RequestName></CMS_Error>"
            + "</CMS_ErrorList>"));

        new ErrorListHandler().evaluate(saxer);

        // An empty stream means the handler read through to the closing CMS_ErrorList.
        assertNull(saxer.peek());
    }
}
