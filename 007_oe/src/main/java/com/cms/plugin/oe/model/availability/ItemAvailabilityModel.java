/*
 * Holds one item's availability as a single item detail plus three ordered lists of plant, serial
 * and stock-location detail records. Callers fill the lists with the add methods and read them
 * back by count and zero-based index. clearData empties the three lists but keeps the item detail.
 * The table-style methods from CmsDataModel report zero rows and columns and null names and
 * values, so no grid data is exposed through them.
 */
package com.cms.plugin.oe.model.availability;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;

public class ItemAvailabilityModel extends CmsDataModel {
	
	private ItemDetail itemDetail;
	
	private ArrayList plantDetails;
	
	private ArrayList serialDetails;
	
	private ArrayList stockLocationDetails;	
	
	/**
	 * Starts with empty lists and a fresh ItemDetail, so every count is zero and getItemDetail
	 * returns a non-null object until setItemDetail replaces it.
	 */
	public ItemAvailabilityModel() {
		itemDetail = new ItemDetail();
		plantDetails = new ArrayList();
		serialDetails = new ArrayList();
		stockLocationDetails = new ArrayList();
	}
	
	public void setItemDetail(ItemDetail itemDetail){
		this.itemDetail = itemDetail;
	}
	
	public ItemDetail getItemDetail(){
		return itemDetail;
	}
	
	public void addPlantDetail(PlantDetail plantDetail){
		plantDetails.add(plantDetail);
	}
	
	public void addSerialDetail(SerialDetail serialDetail){
		serialDetails.add(serialDetail);
	}
	
	public void addStockLocationDetail(StockLocationDetail stockLocationDetail){
		stockLocationDetails.add(stockLocationDetail);
	}
	
	public int getPlantDetailCount(){
		return plantDetails.size();
	}
	
	public int getSerialDetailCount(){
		return serialDetails.size();
	}
	
	public int getStockLocationDetailCount(){
		return stockLocationDetails.size();
	}
	
	/**
	 * Indexes follow insertion order; an index outside 0 to count minus one makes ArrayList throw
	 * IndexOutOfBoundsException.
	 */
	public PlantDetail getPlantDetail(int index){
		return (PlantDetail)plantDetails.get(index);
	}
	
	public SerialDetail getSerialDetail(int index){
		return (SerialDetail)serialDetails.get(index);
	}

	public StockLocationDetail getStockLocationDetail(int index){
		return (StockLocationDetail)stockLocationDetails.get(index);
	}
	
	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#getState()
	 */
	public int getState() {
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#setState(int)
	 */
	public void setState(int stateId) {
		//blank
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#getDataCount()
	 */
	public int getDataCount() {
		return 0;
	}	
	
	public int getColumnCount() {
		return 0;
	}

	public String getColumnName(int column) {
		return null;
	}
	
	public String getValueAt(int row, int column) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.cms.common.data.CmsDataModel#clearData()
	 */
	public void clearData() {

		plantDetails.clear();
		serialDetails.clear();
		stockLocationDetails.clear();
	}
	
}
