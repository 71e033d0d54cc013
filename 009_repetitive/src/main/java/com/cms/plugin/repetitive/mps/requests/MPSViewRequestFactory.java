/*
 * Assembles Request objects for the MPS view, item group and data services. Each pairs a
 * descriptor from MPSViewDescriptorFactory with the caller's data-model wrapper, then adds options
 * such as Mode and Name; most builders also print the request through debugRequest.
 * fakeRequestResponse runs a round trip without a server. It reads an XML file named after the
 * expected response, puts the request id into it, parses it with buildSaxer and passes the parsed
 * result to a handler created from the descriptor's handler class name. main runs that path for
 * the view list request.
 */
package com.cms.plugin.repetitive.mps.requests;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.plugin.repetitive.mps.models.ItemGroupDetails;
import com.cms.plugin.repetitive.mps.models.MPSData;
import com.cms.plugin.repetitive.mps.models.MPSViewDetails;
import com.cms.xml.saxstreamer.Saxer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MPSViewRequestFactory {
	
	/**
	 * These strings are the same request names that MPSViewDescriptorFactory sets as literals, so
	 * a rename has to be made in both places.
	 */
	public static final String REQUEST_GET_MPS_DATA = "GetMPSData";
	public static final String REQUEST_GET_MPS_VIEW = "GetMPSView";
	public static final String REQUEST_MAINTAIN_MPS_VIEW = "MaintainMPSView";
	public static final String REQUEST_GET_MPS_VIEW_LIST = "GetMPSViewList";
	public static final String REQUEST_GET_MPS_ITEM_GROUP = "GetMPSItemGroup";
	public static final String REQUEST_MAINTAIN_MPS_ITEM_GROUP = "MaintainMPSItemGroup";
	public static final String REQUEST_GET_MPS_GROUP_LIST = "GetMPSItemGroupList";
	public static final String REQUEST_COMMIT_MPS_DATA = "CommitMPSData";

	
	/**
	 * The Mode option carries the constant's name, so DELETE is sent as the text "DELETE".
	 */
	public static enum MPSMaintenanceMode{
		ADD, UPDATE, DELETE
	}
	
	/**
	 * Sent the same way as MPSMaintenanceMode, but as a separate type it cannot be passed to the
	 * view maintenance builder.
	 */
	public static enum ItemGroupMaintenanceMode{
		ADD, UPDATE, DELETE
	}
	
	public static Request getMPSVDataRequest(String viewName, String itemGroupName, CmsDataModelWrapper dataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getMPSDataDescriptor(), dataModelWrapper);
		req.addOption(new SimpleElement("MPSViewName",viewName));
		// A null or empty group name gives the same request, carrying only MPSViewName.
		if(itemGroupName != null && !itemGroupName.isEmpty())
			req.addOption(new SimpleElement("ItemGroupName",itemGroupName));
		debugRequest(req);
		return req;
	}
	
	public static Request getMPSViewDetailsRequest(String viewName, CmsDataModelWrapper dataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getMPSViewDetailsDescriptor(), dataModelWrapper);
		req.addOption(new SimpleElement("Name", viewName));
		debugRequest(req);
		return req;
	}
	
	public static Request getMaintainMPSViewDetailsRequest(MPSMaintenanceMode mode, MPSViewDetails viewDetails, CmsDataModelWrapper dataModelWrapper){
		Request request = new Request(MPSViewDescriptorFactory.getMaintainMPSViewDetailsDescriptor(),dataModelWrapper);
		request.addOption(new SimpleElement("Mode",mode.toString()));
		// Mode goes in first, followed by the SAX form of the whole view details.
		request.addOption(viewDetails.getSaxRepresentable());
		return request;
	}
	
	/**
	 * Uses the same descriptor as the maintain request but sends only Mode DELETE and the view
	 * Name, not the full details.
	 */
	public static Request getDeleteMPSViewRequest(String name, CmsDataModelWrapper CmsDataModelWrapper){
		Request request = new Request(MPSViewDescriptorFactory.getMaintainMPSViewDetailsDescriptor(), CmsDataModelWrapper);
		request.addOption(new SimpleElement("Mode",MPSMaintenanceMode.DELETE.toString()));
		request.addOption(new SimpleElement("Name", name));
		debugRequest(request);
		return request;
	}
	
	/**
	 * List requests carry no options; the descriptor's request name alone selects the service.
	 */
	public static Request getMPSViewDetailsListRequest(CmsDataModelWrapper CmsDataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getViewDetailsListDescriptor(), CmsDataModelWrapper);
		debugRequest(req);
		return req;
	}
	
	public static Request getItemGroupRequest(String  name, CmsDataModelWrapper CmsDataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getItemGroupDescriptor(), CmsDataModelWrapper);
		req.addOption(new SimpleElement("Name",name));
		debugRequest(req);
		return req;
	}
	
	public static Request getMaintainItemGroupRequest(ItemGroupMaintenanceMode mode,ItemGroupDetails itemGroupDetails, CmsDataModelWrapper CmsDataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getMaintainItemGroupDescriptor(),CmsDataModelWrapper);
		req.addOption(new SimpleElement("Mode",mode.toString()));
		req.addOption(itemGroupDetails.getSaxRepresentable());
		debugRequest(req);
		return req;
	}
	
	public static Request getDeleteItemGroupRequest(String  groupName,CmsDataModelWrapper CmsDataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getMaintainItemGroupDescriptor(), CmsDataModelWrapper);
		req.addOption(new SimpleElement("Mode",ItemGroupMaintenanceMode.DELETE.toString()));
		req.addOption(new SimpleElement("Name",groupName));
		debugRequest(req);
		return req;
	}
	
	public static Request getItemGroupListRequest(CmsDataModelWrapper CmsDataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getItemGroupListDescriptor(), CmsDataModelWrapper);
		debugRequest(req);
		return req;
	}
	
	public static Request getCommitMPSDataRequest(MPSData mpsData,CmsDataModelWrapper CmsDataModelWrapper){
		Request req = new Request(MPSViewDescriptorFactory.getCommitMPSDataDescriptor(), CmsDataModelWrapper);
		// The MPSData object is added directly as the option, not through a getSaxRepresentable
		// call as in the maintain builders.
		req.addOption(mpsData);
		debugRequest(req);
		return req;
	}
	
	/**
	 * Writes to standard output the request and response names, the wrapper's class name (or
	 * "null" when there is no wrapper) and the request XML. It is called on most requests as they
	 * are built.
	 */
	public static void debugRequest(Request request){
		System.out.println("\n---------------------------------------------------------------------------------------");
		System.out.println("Request Name: " + request.getDescriptor().getRequestName());
		System.out.println("Response Name: " + request.getDescriptor().getResponseName());
		System.out.println("Data Model Wrapper: " + (request.getWrapper() != null ? request.getWrapper().getClass().getName() : "null"));
		System.out.println("Request:");
		System.out.println(request.getRequest().getXml());
		System.out.println("---------------------------------------------------------------------------------------");
	}
	
	public static void fakeRequestResponse(Request request){
		RequestResponseDispatcher.dispatchErrorPlaceHolderRequest(request);
		debugRequest(request);
		// The resource name is the response name plus ".xml", looked up relative to this class's
		// package. For example, the view list request reads ReceiveMPSViewList.xml.
		String fakeResponseFile = request.getDescriptor().getResponseName();
		try {
			@SuppressWarnings("unused")
			InputStream iS = MPSViewRequestFactory.class
					.getResourceAsStream(fakeResponseFile + ".xml");
			// The resource has to be a plain file on disk, because File(URI) rejects other URI
			// schemes and a missing resource yields a null URL. Either failure ends in the catch
			// below.
			URI uri = MPSViewRequestFactory.class.getResource(
					fakeResponseFile + ".xml").toURI();
			File file = new File(uri);
			FileReader fileReader = new FileReader(file);
			BufferedReader reader = new BufferedReader(fileReader);

			String fileLine;
			StringBuilder stringBuilder = new StringBuilder();
			String lineSep = null;
			// Lines are joined with no separator, so the buffered response becomes a single line
			// of XML.
			while ((fileLine = reader.readLine()) != null) {
				// Each %REQUEST_ID% placeholder is replaced, so the fake response carries this
				// request's own id.
				fileLine = fileLine.replaceAll("%REQUEST_ID%",
						request.getRequestId());
				stringBuilder.append(new String(fileLine.getBytes(Charset
						.forName("UTF-8")), Charset.forName("UTF-8")));
			}
			reader.close();
			System.out.println("FakeResponse Name: "
					+ request.getDescriptor().getResponseName());
			System.out.println(stringBuilder);

			// The text is encoded as UTF-8 bytes so it can be fed to the InputStream overload of
			// buildSaxer.
			byte[] bytes = stringBuilder.toString().getBytes(
					Charset.forName("UTF-8"));
			
			// build the XMl document
			ByteArrayInputStream bIs = new ByteArrayInputStream(bytes);
			Saxer mySaxer = buildSaxer(bIs);
			
			// The handler is created through its no-argument constructor from the descriptor's
			// class name. A class that does not implement NewCmsClientHandler throws
			// ClassCastException. The descriptor is handed over before evaluate so the handler
			// knows which response it is reading.
			NewCmsClientHandler receiveHandler = (NewCmsClientHandler)Class.forName(request.getDescriptor().getDefaultHandler()).newInstance();
			receiveHandler.setRequestResponseDescriptor(request.getDescriptor());
			receiveHandler.evaluate(mySaxer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out
				.println("---------------------------------------------------------------------------------------");
	}
	
	/**
	 * Parses a whole file into a fresh Saxer and returns it, even when parsing failed. A parse
	 * error prints its line and column; other SAX and IO errors print only the exception.
	 */
	public static Saxer buildSaxer(File fileIn){
		SAXParser saxParser = null;
		try {			
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// A parser that does not support these features only prints the error, and the parser
			// is still created.
			try {
				// keep external entities out of the parsed document
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			saxParser = parserFactory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// create the SAX handler
		Saxer mySaxer = new Saxer();
		
		//parse the XML
		try {						
			saxParser.parse(fileIn, mySaxer);			
		} catch (SAXException e) {
			if (e instanceof SAXParseException) {
				SAXParseException spe = (SAXParseException) e;
				System.out.println("SAX Parse Exception parsing input record at line: " +  spe.getLineNumber() + " column: " + spe.getColumnNumber());
				System.out.println(e);
			} else {
				System.out.println("SAX Exception parsing input record.");
				System.out.println(e);
			}
		} catch (IOException e) {
			System.out.println("IO Exception parsing input record.");
			System.out.println(e);
		}
		return mySaxer;
		
	}
	
	/**
	 * Same steps as the File overload, but reads from a stream, which fakeRequestResponse builds
	 * from the response text. The stream is not closed here.
	 */
	public static Saxer buildSaxer(InputStream fileIn){
		SAXParser saxParser = null;
		try {			
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			try {
				// keep external entities out of the parsed document
				parserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				parserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			saxParser = parserFactory.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// create the SAX handler
		Saxer mySaxer = new Saxer();
		
		//parse the XML
		try {						
			saxParser.parse(fileIn, mySaxer);			
		} catch (SAXException e) {
			if (e instanceof SAXParseException) {
				SAXParseException spe = (SAXParseException) e;
				System.out.println("SAX Parse Exception parsing input record at line: " +  spe.getLineNumber() + " column: " + spe.getColumnNumber());
				System.out.println(e);
			} else {
				System.out.println("SAX Exception parsing input record.");
				System.out.println(e);
			}
		} catch (IOException e) {
			System.out.println("IO Exception parsing input record.");
			System.out.println(e);
		}
		return mySaxer;
		
	}
	
	/**
	 * Runs the view list request through fakeRequestResponse, using an empty CmsComboBoxModel as
	 * the wrapper.
	 */
	public static void main(String[] args){
		Request itemGroupReq = MPSViewRequestFactory.getMPSViewDetailsListRequest(new CmsComboBoxModel("", false));
		MPSViewRequestFactory.fakeRequestResponse(itemGroupReq);
	}
}
