package com.cms.plugin.lottracker.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * A PO number or a log number dragged from the receiving table. Both travel as a String; the
 * flavour's name ("PO" for type 2, "LOG" for type 1) tells which. DataFlavor.equals ignores the
 * name, so the flavours are told apart here by name too.
 */
class ReceivingTransferable implements Transferable
{
	/** The value is a log number. */
	public static final int LOG = 1;
	/** The value is a PO number. */
	public static final int PO = 2;

	private final String value;
	private final DataFlavor flavor;

	public ReceivingTransferable(String value, int type)
	{
		this.value = value;
		// Any type other than 2 is labelled LOG.
		this.flavor = new DataFlavor(String.class, type == PO ? "PO" : "LOG");
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { flavor };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor other)
	{
		// Both checks are needed. The PO and LOG flavours have the same MIME type, so equals alone
		// would accept either. A String flavour under any other name is refused as well.
		return flavor.equals(other) && flavor.getHumanPresentableName().equals(other.getHumanPresentableName());
	}

	@Override
	public Object getTransferData(DataFlavor other) throws UnsupportedFlavorException
	{
		if (!isDataFlavorSupported(other))
		{
			throw new UnsupportedFlavorException(other);
		}
		return value;
	}
}
