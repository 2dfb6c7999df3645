// Stand-in for com.sun.xml.tree.XmlDocument of Sun's Project X XML library (not available):
// a DOM document on Xerces whose elements are ElementNodes, read from and written to streams.
package com.sun.xml.tree;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlDocument extends DocumentImpl
{
    public XmlDocument()
    {
        super();
    }

    /** Elements of this document are ElementNodes. */
    public Element createElement(String tagName)
    {
        return new ElementNode(this, tagName);
    }

    /**
     * Parses a document; whitespace-only text between elements is dropped, as write indents anew.
     * @param in the XML text
     * @param doValidate true to validate against the document's DTD
     */
    public static XmlDocument createXmlDocument(InputStream in, boolean doValidate)
        throws IOException, SAXException
    {
        DOMParser parser = new DOMParser();
        parser.setFeature("http://xml.org/sax/features/namespaces", false);
        parser.setFeature("http://xml.org/sax/features/validation", doValidate);
        parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                           XmlDocument.class.getName());
        parser.parse(new InputSource(in));
        XmlDocument doc = (XmlDocument) parser.getDocument();
        dropWhitespace(doc);
        return doc;
    }

    private static void dropWhitespace(Node node)
    {
        Node child = node.getFirstChild();
        while (child != null)
        {
            Node next = child.getNextSibling();
            if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() == 0)
            {
                node.removeChild(child);
            }
            else
            {
                dropWhitespace(child);
            }
            child = next;
        }
    }

    /** Writes the whole document, indented, as UTF-8. */
    public void write(OutputStream out) throws IOException
    {
        DOMImplementationLS ls = (DOMImplementationLS) getImplementation();
        LSSerializer serializer = ls.createLSSerializer();
        serializer.getDomConfig().setParameter("format-pretty-print", Boolean.TRUE);
        LSOutput output = ls.createLSOutput();
        output.setByteStream(out);
        output.setEncoding("UTF-8");
        serializer.write(this, output);
        out.flush();
    }
}
