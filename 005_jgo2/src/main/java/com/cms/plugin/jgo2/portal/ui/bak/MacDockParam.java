/*
 * Supplies a fixed dock setup: icons from 48 to 128 pixels, a range of 2, and ten items built from
 * caption and image-name pairs. getDockItems resolves each image and a shared background image as
 * class resources and numbers the items 0 to 9 in list order. Each item gets a click handler that
 * prints its 1-based number and caption. MacDockItemParam holds these values for MacDock to read.
 */
package com.cms.plugin.jgo2.portal.ui.bak;

import com.cms.common.ui.images.ImageResourceStub;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MacDockParam implements IMacDockParam {

	@Override
	public int getMinSize() {
		return 48;
	}

	@Override
	public int getMaxSize() {
		return 128;
	}

	@Override
	public int getRange() {
		return 2;
	}

	@Override
	public List<IMacDockItemParam> getDockItems() {
		List<IMacDockItemParam> list = new ArrayList<IMacDockItemParam>();

		// Class resource names always use '/' as separator, regardless of platform
		final String imgRoot = "portal/";
		// This one background image URL is shared by every item's caption; getResource returns
		// null if the resource is missing.
		URL backgroundImg = ImageResourceStub.class.getResource(imgRoot+"bgDock.png");

		final List<String[]> iconEntries = new ArrayList<String[]>();
		iconEntries.add(new String[]{"Inventory",       "Fork Lift Cargo.png"});
		iconEntries.add(new String[]{"Purchase Orders", "Check Book.png"});
		iconEntries.add(new String[]{"Vendors",         "Pizza Man.png"});
		iconEntries.add(new String[]{"Reports",         "Report.png"});
		iconEntries.add(new String[]{"Performance",     "Task.png"});
		iconEntries.add(new String[]{"Scheduling",      "Calendar Configuration.png"});
		iconEntries.add(new String[]{"Planning",        "Symbol Configuration.png"});
		iconEntries.add(new String[]{"Inquiries",       "Symbol Search.png"});
		iconEntries.add(new String[]{"Setup",           "Document 2 Configuration.png"});
		iconEntries.add(new String[]{"Labels",          "Shipping Label Print.png"});

		int itemCounter = 0;
		for (String[] entry : iconEntries) {
			URL minIconImage = ImageResourceStub.class.getResource(imgRoot+entry[1]);
			// Both URLs come from the same resource name, so the starting icon and the scaled icon
			// use one image.
			URL maxIconImage = ImageResourceStub.class.getResource(imgRoot+entry[1]);
			// itemCounter++ gives ids 0 to 9 in list order, matching each item's position, which
			// both MacDock and the click handler below rely on.
			list.add(new MacDockItemParam(itemCounter++, entry[0], backgroundImg, minIconImage, maxIconImage,
				new IMackDockItemClick() {
					@Override
					public void onClick(int id) {
						// The handler looks up its caption by id in iconEntries, so id 0 prints
						// "Clicked Item # 1 - Inventory".
						String msg = "Clicked Item # "+(id+1) + " - " + iconEntries.get(id)[0];
						System.out.println(msg);
					}
				})
			);
		}
		return list;
	}
	
	/**
	 * Holds one item's settings; the fields are set only in the constructor and are returned
	 * unchanged by the getters.
	 */
	class MacDockItemParam implements IMacDockItemParam {
		private int id;
		private String label;
		private URL labelBGPath;
		private URL minImagePath;
		private URL maxImagePath;
		private IMackDockItemClick onClickHandler;
		public MacDockItemParam(int id, String label, URL backgroundImg, URL minIconImage, URL maxIconImage, IMackDockItemClick onClickHandler) {
			this.id = id;
			this.label = label;
			this.labelBGPath = backgroundImg;
			this.minImagePath = minIconImage;
			this.maxImagePath = maxIconImage;
			this.onClickHandler = onClickHandler;
		}
		@Override
		public int getId() {
			return id;
		}
		@Override
		public String getLabel() {
			return label;
		}
		@Override
		public URL getLabelBGPath() {
			return labelBGPath;
		}
		@Override
		public URL getMinImagePath() {
			return minImagePath;
		}
		@Override
		public URL getMaxImagePath() {
			return maxImagePath;
		}
		@Override
		public IMackDockItemClick onClickHandler() {
			return onClickHandler;
		}
	}

}
