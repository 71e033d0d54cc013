/*
 * Ordered list of DiscountDetail entries exposed as a CodeValueDataModel, so each entry's discount
 * code and description can be read by index. Entries are appended in arrival order with duplicates
 * kept, and clearData empties the list.
 */
package com.cms.plugin.oe.model;

import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;

import java.util.ArrayList;

/**
 * <xs:complexType name="DiscountDetailsType">
     <xs:sequence>
        <xs:element name="DiscountDetail" type="DiscountDetailType" minOccurs="0" maxOccurs="unbounded"/>
     </xs:sequence>
 * </xs:complexType>
 */

public class DiscountDetails extends CodeValueDataModel
{
    private ArrayList<DiscountDetail> discounts = new ArrayList<DiscountDetail>();

    public void addDiscountDetail(DiscountDetail discountDetail)
    {
        discounts.add(discountDetail);
    }

    public int getDiscountCount()
    {
        return discounts.size();
    }

    public DiscountDetail getDiscount(int index)
    {
        // An index outside 0 to getDiscountCount() - 1 throws IndexOutOfBoundsException.
        return discounts.get(index);
    }

    @Override
    public CodeValue getCodeValue(int index)
    {
        return getDiscount(index);
    }

    @Override
    public void clearData()
    {
        discounts.clear();
    }

    @Override
    public int getDataCount()
    {
        return discounts.size();
    }
}
