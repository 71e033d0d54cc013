/*
 * Handles a spool file PDF response and opens, emails or saves the report depending on the
 * requested view type. evaluate pops the outer tag, reads the request ID, and reads an optional
 * ViewType value. It then discards five elements and, if a pdfURL element follows, prefixes its
 * relative path with a base URL built from client resources. The full URL goes to launchURL,
 * emailURL or saveURL, each of which runs it through urlEncoder first. The request is marked
 * fulfilled whether or not a URL was found.
 */
package com.cms.plugin.reports.handler;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.Launcher;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * This handler receives the pdf of a spool file and views,
 * emails, or saves it.
 */
public class PDFHandler extends NewCmsClientHandler
{
    /**
     * These values are sent as the viewType request option and come back in the ViewType element;
     * the controller's email request sends EMAIL_TYPE.
     */
    public static final int VIEW_TYPE=0;
    public static final int EMAIL_TYPE=1;
    public static final int SAVE_TYPE=2;

    public Object evaluate(Saxer saxer)
    {
        logger.debug("Parsing Receive_SpoolFileDetail");
        // Defaults to viewing, so a response with no ViewType element opens the report.
        int viewType = VIEW_TYPE;
        // Pop the outer tag.
        saxer.pop();
        // Get the request ID number.
        Long id = getID(saxer);
        // The tag match is case-sensitive, so a tag spelled differently is not read and the
        // default view type stays.
        if(saxer.peek() instanceof StartElement && ((StartElement)saxer.peek()).getTag().equals("ViewType"))
        {
            // view type
            saxer.pop();
            // CharactersElements
            char[] chars = ((CharactersElement)saxer.pop()).getData();
            // Non-numeric text throws NumberFormatException out of evaluate, so requestFulfilled
            // below is not reached.
            viewType = Integer.parseInt(new String(chars));
        }
        // These five elements are dropped unread; pdfURL is only found if it comes directly after
        // them.
        saxer.pop(); saxer.pop(); saxer.pop(); saxer.pop(); saxer.pop();
        if(saxer.peek() instanceof StartElement && ((StartElement)saxer.peek()).getTag().equals("pdfURL"))
        {
            saxer.pop();
            char[] chars = ((CharactersElement)saxer.pop()).getData();
            StringBuilder url = new StringBuilder();
            if (ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_HOST") != null)
            {
                url.append("http://");
                url.append((String)ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_HOST"));
            }
            // The fallback uses the help base URL as is, with no port and no trailing slash added,
            // so that resource must supply its own separator.
            if (url.length() == 0)
            {
                url.append("http://");
                url.append((String)ClientResourceManager.getResource("KEY_BASE_HELP_URL"));
            }
            else
            {
                String port = null;
                if (ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_PORT") != null)
                    port = (String)ClientResourceManager.getResource("KEY_CLIENT_DOWNLOAD_PORT");
                if ((port != null) && (!port.equals("80")))
                    url.append(":").append(port).append("/");
                else
                    url.append("/");
            }
            String fullUrl = url.toString() + new String(chars);
            if (logger.isDebugEnabled())
            {
                logger.debug("Base Report URL="+url);
                logger.debug("Full Report URL="+fullUrl);
            }
            // View, email or save the report.
            if(viewType == VIEW_TYPE)
                launchURL(fullUrl);
            else if(viewType == EMAIL_TYPE)
                emailURL(fullUrl);
            else if(viewType == SAVE_TYPE)
                saveURL(fullUrl);
        }
        // Reached for every response, including unknown view types and a missing pdfURL.
        RequestResponseDispatcher.requestFulfilled(id);
        return null;
    }

    /**
     * Launch this url in a webbrowser window
     *
     * @param urlString - the url of the SpoolFile.
     */
    private void launchURL(String urlString)
    {
        try
        {
            Launcher.showDocument(new URL(urlEncoder(urlString)));
        }
        catch (MalformedURLException mue)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", mue);
        }
        catch (URISyntaxException ue)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", ue);
        }
        catch (IOException ioe)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", ioe);
        }
    }

    /**
     * Launch this url in a email client window
     *
     * @param urlString - the url of the SpoolFile.
     */
    private void emailURL(String urlString)
    {
        try
        {
            String encodedUrl = urlEncoder(urlString);
            URL url = new URL(encodedUrl);
            // getFile returns the path, so for ".../out/a.pdf" the file name "a.pdf" becomes the
            // mail subject and the encoded URL becomes the body.
            File attachment = new File(url.getFile());
            StringBuffer msg = new StringBuffer("mailto:?").append("&subject=").append(attachment.getName());
            msg.append("&body=").append(encodedUrl);
            Launcher.showDocument(new URL(msg.toString()));
        }
        catch (MalformedURLException mue)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", mue);
        }
        catch (URISyntaxException ue)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", ue);
        }
        catch (IOException ioe)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", ioe);
        }
    }

    /**
     * Save the document at this url
     *
     * @param urlString - the url of the SpoolFile.
     */
    private void saveURL(String urlString)
    {
        try
        {
            Launcher.saveDocument(new URL(urlEncoder(urlString)));
        }
        catch (MalformedURLException mue)
        {
            logger.error("PDFHandler was not able to build a URL for the document (urlString).", mue);
        }
    }

    /**
     * Encodes the url. The characters ',' through ';', letters, '_', '?',
     * '&', '=' and '%' are kept, a space becomes '+' and every other
     * character is written as '%' followed by its hex code.
     *
     * @param url - the url to encode.
     */
    public static String urlEncoder(String url)
    {
        if (url == null)
        {
            return url;
        }

        // Three times the length holds the worst case where every character becomes a two-digit
        // escape.
        StringBuffer enc = new StringBuffer( url.length() * 3 );

        try
        {
            for (int i = 0; i < url.length(); i++)
            {
                char c = url.charAt(i);
                if (c == '&')
                {
                    // '&' is kept so query parameters stay separate.
                    enc.append(c);
                }
                else if (c == ' ')
                {
                    enc.append('+');
                }
                else if ((c >= ',' && c <= ';') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || c == '_' || c == '?' || c == '=' || c == '%')
                {
                    enc.append(c);
                }
                else
                {
                    // Hex digits are lowercase; for example '#' becomes "%23" and a tab (0x09)
                    // gets a leading zero to become "%09".
                    enc.append('%');
                    if( c > 0x0f )
                    {
                        enc.append(Integer.toHexString( c ));
                    }
                    else
                    {
                        enc.append( "0" + Integer.toHexString( c ));
                    }
                }
            }
            return enc.toString();
        }
        catch (Exception e)
        {
            // Any failure returns the input unencoded.
            return url;
        }
    }
}
