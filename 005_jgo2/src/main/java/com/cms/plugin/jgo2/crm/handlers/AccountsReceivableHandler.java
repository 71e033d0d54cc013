/*
 * Turns an accounts receivable element into an AccountsReceivable object. It first pops the
 * opening tag. It then reads each child element as a key/value pair into the inherited map until
 * no start element follows, and pops the closing tag. Finally it copies six named values into the
 * object's setters.
 */
package com.cms.plugin.jgo2.crm.handlers;

import com.cms.plugin.handlers.BaseHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.jgo2.crm.model.AccountsReceivable;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class AccountsReceivableHandler extends
        BaseHandler<AccountsReceivable> {

    public AccountsReceivableHandler() {
        super(6);
    }

    public AccountsReceivable evaluate(Saxer pullParser) {
        AccountsReceivable accountsReceivable = new AccountsReceivable();
        // Pop "AccountsReceiveable".
        pullParser.pop();
        // The loop stops at the first item that is not a start element, which is the element's
        // closing tag; a repeated child key overwrites the earlier value.
        while (pullParser.peek() instanceof StartElement) {
            KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(pullParser);
            hm.put(kv.key, kv.value);
        }
        pullParser.pop();                
        // Values are read by tag name after parsing, so child order in the XML does not matter.
        accountsReceivable.setAdjustments(hm.get("Adjustments"));
        accountsReceivable.setCharges(hm.get("Charges"));
        accountsReceivable.setDeductionTaken(hm.get("DeductionTaken"));
        accountsReceivable.setDiscountTaken(hm.get("DiscountTaken"));
        accountsReceivable.setOutstandingBalance(hm.get("OutstandingBalance"));
        accountsReceivable.setPayments(hm.get("Payments"));
        return accountsReceivable;
    }

}
