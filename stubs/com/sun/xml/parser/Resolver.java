// Stand-in for com.sun.xml.parser.Resolver of Sun's Project X XML library (not available):
// makes the SAX input source for a local file.
package com.sun.xml.parser;

import java.io.File;
import java.io.IOException;

import org.xml.sax.InputSource;

public class Resolver
{
    /** An input source reading the file, with the file's URI as system id. */
    public static InputSource createInputSource(File file) throws IOException
    {
        return new InputSource(file.toURI().toASCIIString());
    }
}
