/*
 * Checks a Material's day-by-day BOM rules and three MPS reply handlers. The net balance starts
 * from on-hand and subtracts each day's planned demand. A reset of planned demand rewrites only
 * the dated days to system plus forecast demand, and marks the material and those days for commit.
 * Each MPS handler, given a descriptor whose model is BOMData, must still answer its request and
 * stop at the end of its own reply. A helper builds a material from an on-hand quantity and pairs
 * of system and planned demand.
 */
package com.cms.plugin.repetitive.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cms.common.record.InputRecord;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.mps.requests.MPSViewDescriptorFactory;
import com.cms.xml.saxstreamer.Saxer;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;

/** The BOM line's rules that the BOM view's Reset PS/PD and net balance rest on. */
class MaterialRulesTest {

    /**
     * Each pair becomes one day, added in order: index 0 is system demand and index 1 planned
     * demand. No day is given a date here, so each test dates the days a rule needs.
     */
    private static Material material(double onHand, double[][] demandSystemAndPlanned) {
        Material m = new Material();
        m.setQuantityOnHand(onHand);
        for (double[] d : demandSystemAndPlanned) {
            DayBOMData day = new DayBOMData();
            day.setSystemDemand(d[0]);
            day.setPlannedDemand(d[1]);
            m.addDayBOMData(day);
        }
        return m;
    }

    @Test
    void netBalanceCarriesTheOnHandQuantityForwardDayByDay() {
        // The second day's system demand (50) differs from its planned demand (80), so the
        // expected -10 shows which one the balance subtracts.
        Material m = material(100, new double[][] { { 30, 30 }, { 50, 80 }, { 40, 40 } });
        for (int i = 0; i < 3; i++) {
            m.getDayBOMData(i).setDate(new com.cms.common.dates.ComplexDate());
        }
        // Traced: 100 - 30 = 70, 70 - 80 = -10, -10 - 40 = -50; a recalculation on its own leaves
        // the material not dirty.
        m.recalculateNetBalance();
        assertEquals(70, m.getDayBOMData(0).getNetBalance());
        assertEquals(-10, m.getDayBOMData(1).getNetBalance());
        assertEquals(-50, m.getDayBOMData(2).getNetBalance());
        assertFalse(m.isDirty());
    }

    @Test
    void resetPutsThePlannedDemandOfTheDatedDaysBackToTheDemandShownAndIsCommitted() {
        // The prior days (no date, carrying in 93), then two days with 10 forecast each on top of
        // the system demand.
        Material m = material(100, new double[][] { { 5, 7 }, { 30, 60 }, { 50, 80 } });
        // Day 0 stays undated, and its stored balance of 93, not the on-hand 100, is what the
        // dated days start from.
        m.getDayBOMData(0).setNetBalance(93);
        for (int i = 1; i < 3; i++) {
            m.getDayBOMData(i).setDate(new com.cms.common.dates.ComplexDate());
            // The forecast of 10 on each dated day is what the reset adds to that day's system
            // demand.
            m.getDayBOMData(i).setForecastDemand(10);
        }
        // Expected: undated day 0 keeps planned 7 and stays clean, day 1 becomes 30 + 10 = 40, and
        // day 2 becomes 50 + 10 = 60.
        m.resetPlannedDemand();
        assertEquals(7, m.getDayBOMData(0).getPlannedDemand());
        assertFalse(m.getDayBOMData(0).isDirty());
        assertEquals(40, m.getDayBOMData(1).getPlannedDemand());
        assertEquals(60, m.getDayBOMData(2).getPlannedDemand());
        // The balance follows the reset demand, and the reset is sent on commit.
        assertEquals(-7, m.getDayBOMData(2).getNetBalance());
        assertTrue(m.isResetPD() && m.isDirty() && m.getDayBOMData(2).isDirty());
    }

    @Test
    void anMpsReplyForAModelOfAnotherKindIsReportedAndReadToItsEnd() throws Exception {
        for (RequestResponseDescriptor d : new RequestResponseDescriptor[] { MPSViewDescriptorFactory.getItemGroupDescriptor(),
                MPSViewDescriptorFactory.getMPSDataDescriptor(), MPSViewDescriptorFactory.getMPSViewDetailsDescriptor() }) {
            // BOMData is a model of another kind than these three descriptors expect.
            d.setCmsDataModelClassName(BOMData.class.getName());
            Request request = new Request(d);
            AtomicBoolean answered = new AtomicBoolean();
            request.addNewResponseListener(new ResponseCompletedListener() {
                public void requestCompleted() {
                    answered.set(true);
                }
            });
            // The request is handed to the dispatcher before any reply is read, and its id is what
            // the reply below carries.
            RequestResponseDispatcher.dispatchErrorPlaceHolderRequest(request);
            // The handler class named by the descriptor is built through its no-argument
            // constructor.
            NewCmsClientHandler handler = (NewCmsClientHandler) Class.forName(d.getDefaultHandler())
                    .getDeclaredConstructor().newInstance();
            handler.setRequestResponseDescriptor(d);
            // One reply element with the request's id and a small body, followed by an empty Next
            // element that the handler must leave unread.
            Saxer saxer = RequestResponseDispatcher.buildSaxer(new InputRecord("<Replies><" + d.getResponseName() + "><DataRequestID>"
                    + request.getRequestId() + "</DataRequestID><Body><Code>PUMPS</Code></Body></" + d.getResponseName() + "><Next/></Replies>"));
            saxer.pop();
            handler.evaluate(saxer);
            assertTrue(answered.get(), d.getResponseName());
            // The handler must stop at the end of its own reply; the response name in each message
            // tells which descriptor failed.
            assertEquals("Next", saxer.peekTag(), d.getResponseName());
        }
    }
}
