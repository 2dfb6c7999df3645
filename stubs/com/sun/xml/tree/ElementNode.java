// Stand-in for com.sun.xml.tree.ElementNode of Sun's Project X XML library (not available):
// an element of an XmlDocument, built on Xerces' DOM element.
package com.sun.xml.tree;

import org.apache.xerces.dom.CoreDocumentImpl;
import org.apache.xerces.dom.ElementImpl;

public class ElementNode extends ElementImpl
{
    public ElementNode(CoreDocumentImpl ownerDocument, String name)
    {
        super(ownerDocument, name);
    }
}
