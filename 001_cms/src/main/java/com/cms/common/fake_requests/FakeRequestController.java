/*
 * Sends each outgoing request either to the real RequestResponseDispatcher or to a canned XML
 * response loaded as a resource relative to a given class. dispatchRequest asks the subclass's
 * shouldUseFakeRequest. When a request is faked, it shows a notice and calls fakeRequestResponse,
 * which dispatches an error placeholder, logs the request, reads "<responseName>.xml", puts in the
 * request ID, parses the text with buildSaxer and feeds the events to a new instance of the
 * descriptor's default handler. handleFakeSelectorDataRequest does the same for Get_SelectorData
 * requests. It first parses the request XML into a SelectorRequestDataModel and lets the subclass
 * decide through handleFakeSelectorRequest.
 */
package com.cms.common.fake_requests;

import com.cms.common.ClientResourceManager;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public abstract class FakeRequestController {
	/**
	 * Class.getResourceAsStream resolves names relative to this class's package unless they start
	 * with "/".
	 */
	private Class baseClassToLoadResourceFrom;

	public FakeRequestController(Class baseClassToLoadResourceFrom){
		this.baseClassToLoadResourceFrom = baseClassToLoadResourceFrom;
	}
	
	public abstract boolean shouldUseFakeRequest(String requestName);
	/**
	 * By default every selector request is declined; subclasses override this to return true for
	 * the selector requests they fake.
	 */
	protected boolean handleFakeSelectorRequest(FakeSelectorRequestHandler.SelectorRequestDataModel selectorRequestDataModel) {
		return false;
	};
	
	
	public boolean handleFakeSelectorDataRequest(Request request){
		boolean fakeRequestHandled = false;
		
		// Only Get_SelectorData requests are parsed; every other request returns false.
		if(request.getDescriptor().getRequestName().equals("Get_SelectorData")){
			String xml = request.getRequest().getXml();
			InputStream is;
			try {
				is = new ByteArrayInputStream(xml.getBytes("UTF-8"));
				Saxer saxer = buildSaxer(is);
				FakeSelectorRequestHandler fakeSelectorRequestHandler = new FakeSelectorRequestHandler();
				FakeSelectorRequestHandler.SelectorRequestDataModel selectorRequestDataModel = (FakeSelectorRequestHandler.SelectorRequestDataModel)fakeSelectorRequestHandler.evaluate(saxer );

				if(handleFakeSelectorRequest(selectorRequestDataModel) ){
					
					JOptionPane.showMessageDialog((JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL"), "Faking Selector Data Request - Response for:" + request.getDescriptor().getRequestName() + " Type: " + selectorRequestDataModel.getSelectorType());
					// The selector type is appended to the response name; for example, response
					// "Resp" with type "Plant" loads "Resp-Plant.xml".
					fakeRequestResponse(request,	request.getDescriptor().getResponseName() + "-" + selectorRequestDataModel.getSelectorType());
					fakeRequestHandled = true;
				}
				
			} catch (UnsupportedEncodingException e) {
				// Java guarantees UTF-8 support, so this branch only prints a stack trace and the
				// method returns false.
				e.printStackTrace();
			}
		}
		return fakeRequestHandled;
	}
	
	public void dispatchRequest(Request request, JComponent component){

		if(shouldUseFakeRequest( request.getDescriptor().getRequestName())){
			Container container;
			// With no component, the notice dialog is parented to the shell frame.
			if(component==null){
				container = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
			}else{
				container =  (Container)component;
			}

			JOptionPane.showMessageDialog(container, "Faking Request - Response for:" + request.getDescriptor().getRequestName());

			fakeRequestResponse(	request,	request.getDescriptor().getResponseName());
			
		}else{
			RequestResponseDispatcher.dispatchRequest(	request);
		}
		
	}

	private void fakeRequestResponse(Request request, String responseName){
		// The placeholder is dispatched before the canned response is evaluated.
		RequestResponseDispatcher.dispatchErrorPlaceHolderRequest(	request);
		
		debugRequest(request);
		
		try {	
			// A missing resource returns null; the reader then throws, and the catch below only
			// prints it, so no handler runs.
			InputStream urlStream = baseClassToLoadResourceFrom.getResourceAsStream(responseName + ".xml");

			StringBuilder responseBuffer = new  	StringBuilder();
			
			InputStreamReader isr = new InputStreamReader(urlStream); 
			BufferedReader br = new BufferedReader(isr); 
			    
			String s = null;
			
			// readLine drops line terminators, so the lines are joined with no separator; each
			// %REQUEST_ID% is replaced by this request's ID.
			while ((s = br.readLine()) != null) {
				byte[] utf8Bytes;
				
				s= s.replaceAll("%REQUEST_ID%",  request.getRequestId());
				utf8Bytes = s.getBytes(Charset.forName("UTF-8"));   
				String convertedToUTF8 = new String(utf8Bytes, Charset.forName("UTF-8")); 
				responseBuffer.append(convertedToUTF8);
			}
			
			br.close();

			System.out.println("FakeResponse Name: " + request.getDescriptor().getResponseName()); 
			System.out.println(responseBuffer); 

			
			// convert to utf-8 representation
			byte[] utf8 = responseBuffer.toString().getBytes(Charset.forName("UTF-8"));   
			
			InputStream is = new ByteArrayInputStream(utf8);
			Saxer saxer = buildSaxer(is);
			
			// The handler class named by the descriptor is created reflectively with its
			// no-argument constructor and must be a NewCmsClientHandler.
			NewCmsClientHandler handler = (NewCmsClientHandler) Class.forName(request.getDescriptor().getDefaultHandler()).newInstance();
			handler.setRequestResponseDescriptor(request.getDescriptor());

			handler.evaluate(saxer);
		}catch (Exception e) {
			e.printStackTrace();
		} 
		// Printed on success and on failure, closing the block opened by debugRequest.
		System.out.println("---------------------------------------------------------------------------------------");
		
	}
	
	private void debugRequest(Request request){
		System.out.println("\n---------------------------------------------------------------------------------------");
		System.out.println("Request Name: " + request.getDescriptor().getRequestName()); 
		System.out.println("Response Name: " + request.getDescriptor().getResponseName()); 
		System.out.println("Data Model Wrapper: " + (request.getWrapper()!=null? request.getWrapper().getClass().getName() : "null")); 
		System.out.println("Request:");
		System.out.println(request.getRequest().getXml());
		System.out.println("---------------------------------------------------------------------------------------");
	}
		
	
	/**
	 * Parses the whole stream at once with a Saxer as the SAX handler and returns it, so callers
	 * read the recorded events afterwards. Parse and IO errors are only printed, and the partly
	 * filled Saxer is still returned.
	 */
	private static Saxer buildSaxer(	InputStream	is){
		SAXParserFactory spf = null;
		SAXParser sp = null;
		Saxer saxer = null;
		try {
		    spf = SAXParserFactory.newInstance();
			// do not resolve external entities
			try {
				// If a feature cannot be set, the error is printed and the parser is still built
				// with its defaults.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			sp = spf.newSAXParser();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		saxer = new Saxer();	
		try {
			sp.parse(is, saxer);
		} catch (SAXException e) {		
			if (e instanceof SAXParseException) {
				SAXParseException spe = (SAXParseException) e;
				System.out.println("SAX Parse Exception parsing input record at line: " + spe.getLineNumber() + 
						" column: " + spe.getColumnNumber() );
				System.out.println(e);
			} else {
				System.out.println("SAX Exception parsing input record." );
				System.out.println(e);
			}
		} catch (IOException e) {
				System.out.println("IO Exception parsing input record." );
				System.out.println(e);
		}
		
		return saxer;
	}

	class SelectorRequestHandler extends NewCmsClientHandler{

		@Override
		public Object evaluate(Saxer s) {
			return null;
		}
	}

}
