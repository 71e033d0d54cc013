/*
 * Fills a ServiceTicketItem from an item element, using three inner handlers that share the outer
 * model and the outer tag dispatch. A productInformation child fills the model's Product and marks
 * the item as a product. An assetInformation child fills its Asset and marks it as an asset.
 * contractTypeDescription or assetDescription children produce a DescriptionLines holder of three
 * text lines. Because the inner handlers also call the outer getHandlerForTag, description
 * elements nested in a product or asset block are copied onto that block.
 */
package com.cms.plugin.servicetickets.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.plugin.servicetickets.models.ServiceTicketItem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class ServiceTicketItemHandler extends NewCmsClientHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	/**
	 * There is one instance of each inner handler per item handler. They keep no fields of their
	 * own, and each evaluate builds its own map and result.
	 */
	private ProductInformationHandler productInformationHandler = new ProductInformationHandler();
	private AssetInformationHandler assetInformationHandler = new AssetInformationHandler();
	private DescriptionLinesHandler descriptionLinesHandler = new DescriptionLinesHandler();

	private ServiceTicketItem model;

	public ServiceTicketItemHandler(ServiceTicketItem model) {
		this.model = model;
		this.productInformationHandler = new ProductInformationHandler();
		this.assetInformationHandler = new AssetInformationHandler();
		this.descriptionLinesHandler = new DescriptionLinesHandler();
	}

	@Override
	public Object evaluate(Saxer reader) {
		HashMap values = new HashMap();
		reader.pop();
		// The item's data reaches the model through the inner handlers, which write to it directly
		// while this loop dispatches each child.
		while (reader.peek() instanceof StartElement) {
			String tag = ((StartElement) reader.peek()).getTag();
			XHandler h = getHandlerForTag(tag);
			Object o = h.evaluate(reader);
			if (o instanceof KeyValue) {
				KeyValue kv = (KeyValue) o;
				values.put(tag, kv.value);
			} else {
				values.put(tag, o);
			}
		}
		reader.pop();
		return this.model;
	}

	private XHandler getHandlerForTag(String tag) {
		if (tag.equals("productInformation")) {
			return this.productInformationHandler;
		}
		if (tag.equals("assetInformation")) {
			return this.assetInformationHandler;
		}
		// contractTypeDescription and assetDescription share one handler. Which fields get the
		// lines depends on whether the enclosing block is product or asset information, not on the
		// tag.
		if (tag.equals("contractTypeDescription")) {
			return this.descriptionLinesHandler;
		}
		if (tag.equals("assetDescription")) {
			return this.descriptionLinesHandler;
		}
		return ELEMENT_VALUE_HANDLER;
	}

	class ProductInformationHandler implements XHandler {

		public Object evaluate(Saxer reader) {
			HashMap values = new HashMap();
			reader.pop();
			// The Product object is taken from the model and filled in place.
			ServiceTicketItem.Product product = ServiceTicketItemHandler.this.model.getProduct();
			while (reader.peek() instanceof StartElement) {
				String tag = ((StartElement) reader.peek()).getTag();
				XHandler h = ServiceTicketItemHandler.this.getHandlerForTag(tag);
				Object o = h.evaluate(reader);
				if (o instanceof KeyValue) {
					KeyValue kv = (KeyValue) o;
					values.put(tag, kv.value);
				} else if ((o instanceof ServiceTicketItemHandler.DescriptionLines)) {
					ServiceTicketItemHandler.DescriptionLines lines = (ServiceTicketItemHandler.DescriptionLines) o;
					product.setContractDescription1(lines.getDesc1());
					product.setContractDescription2(lines.getDesc2());
					product.setContractDescription3(lines.getDesc3());
				} else {
					values.put(tag, o);
				}
			}
			reader.pop();
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ProductInformationHandler.class, values);
			product.setProduct(helper.parseString("product"));
			product.setProductDescription(helper.parseString("productDescription"));
			product.setProductId(helper.parseString("productId"));
			product.setProductIdDescription(helper.parseString("productIdDescription"));
			product.setExpiryDate(helper.parseDate("expiryDate"));
			product.setShippedDate(helper.parseDate("shippedDate"));
			product.setContractType(helper.parseString("contractType"));
			// The item type is set last. If an assetInformation block follows this one, its
			// ITEM_TYPE_ASSET replaces this value.
			ServiceTicketItemHandler.this.model.setItemType(ServiceTicketItem.ITEM_TYPE_PRODUCT);
			// Returning the model means the outer loop stores the model itself under
			// productInformation.
			return ServiceTicketItemHandler.this.model;
		}
	}

	class AssetInformationHandler implements XHandler {

		public Object evaluate(Saxer reader) {
			HashMap values = new HashMap();
			reader.pop();
			ServiceTicketItem.Asset asset = ServiceTicketItemHandler.this.model.getAsset();
			while (reader.peek() instanceof StartElement) {
				String tag = ((StartElement) reader.peek()).getTag();
				XHandler h = ServiceTicketItemHandler.this.getHandlerForTag(tag);
				Object o = h.evaluate(reader);
				if (o instanceof KeyValue) {
					KeyValue kv = (KeyValue) o;
					values.put(tag, kv.value);
				} else if ((o instanceof ServiceTicketItemHandler.DescriptionLines)) {
					ServiceTicketItemHandler.DescriptionLines lines = (ServiceTicketItemHandler.DescriptionLines) o;
					asset.setDescription1(lines.getDesc1());
					asset.setDescription2(lines.getDesc2());
					asset.setDescription3(lines.getDesc3());
				} else {
					values.put(tag, o);
				}
			}
			reader.pop();
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(AssetInformationHandler.class, values);
			asset.setType(helper.parseString("assetType"));
			asset.setAssetNumber(helper.parseString("assetNumber"));
			ServiceTicketItemHandler.this.model.setItemType(ServiceTicketItem.ITEM_TYPE_ASSET);
			// Returns null, so the outer loop stores null under assetInformation. The asset data
			// is already on the model.
			return null;
		}
	}

	class DescriptionLinesHandler implements XHandler {

		DescriptionLinesHandler() {
		}

		public Object evaluate(Saxer reader) {
			// A new holder is made per call, so the shared handler never mixes lines from two
			// description elements.
			ServiceTicketItemHandler.DescriptionLines lines = new ServiceTicketItemHandler.DescriptionLines();
			HashMap values = new HashMap();
			reader.pop();
			while (reader.peek() instanceof StartElement) {
				String tag = ((StartElement) reader.peek()).getTag();
				XHandler h = ServiceTicketItemHandler.this.getHandlerForTag(tag);
				Object o = h.evaluate(reader);
				if (o instanceof KeyValue) {
					KeyValue kv = (KeyValue) o;
					values.put(tag, kv.value);
				} else {
					values.put(tag, o);
				}
			}
			reader.pop();
			XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(DescriptionLinesHandler.class, values);

			// Only line1 to line3 are applied. Other children are read to advance the stream but
			// are not kept.
			lines.setDesc1(helper.parseString("line1"));
			lines.setDesc2(helper.parseString("line2"));
			lines.setDesc3(helper.parseString("line3"));
			return lines;
		}
	}

	/**
	 * Holds three description lines passed from DescriptionLinesHandler to the product and asset
	 * handlers.
	 */
	class DescriptionLines extends CmsDataModel {

		private String desc1;
		private String desc2;
		private String desc3;

		DescriptionLines() {
			// Starts each line as an empty string through clearData rather than null.
			clearData();
		}

		public String getDesc1() {
			return this.desc1;
		}

		public void setDesc1(String desc1) {
			this.desc1 = desc1;
		}

		public String getDesc2() {
			return this.desc2;
		}

		public void setDesc2(String desc2) {
			this.desc2 = desc2;
		}

		public String getDesc3() {
			return this.desc3;
		}

		public void setDesc3(String desc3) {
			this.desc3 = desc3;
		}

		/**
		 * Fixed at 1, however many lines are set.
		 */
		public int getDataCount() {
			return 1;
		}

		public void clearData() {
			this.desc1 = "";
			this.desc2 = "";
			this.desc3 = "";
		}
	}
}
