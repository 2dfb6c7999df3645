package pnm.util;

import com.sun.xml.parser.Resolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.EmptyStackException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.AttributeList;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.ParserFactory;

public class PnmXMLHandler implements org.xml.sax.DocumentHandler 
{

//---------------------------- Constants ---------------------------------
	private static final String FILE = "PnmXMLHandler";
    public static final int SUCCESS = 0;
	public static final int FAIL = 1;

//---------------------------- Parse state while reading the XML bundle -------------------
	private static Stack c_currentObjects = new Stack ();
	private static Stack c_currentTagNames = new Stack ();
	
	// This HashTable is keyed by object name.  It's value is another
	// HashTable.  This subordinate HashTable is keyed by supplemental
	// attribute name.  The value of THAT HashTable is a StringBuffer.
	private static Hashtable c_suppAttributesHashes = new Hashtable ();

//---------------------------- Method invoked on each created object ------------------
	private static String c_attributeMethodToCall = null;

//-------------------------- Cache of recent reflection methods-----------------
// Keyed by xml tag name, value is CacheMethod, which holds the class
// and the attribute method found for that tag
	private static Hashtable c_cacheMethods = new Hashtable ();

	//======================= Static Methods =================================

	/**
	Provided to allow for testing outside of standard utils framework
	*/
	public static void main (String [ ] args) throws IOException
	{
		Audit.initAudit (5, PnmXMLHandler.FILE);
		Audit.setAuditOn (3);

		// Exactly one argument, the bundle path, is expected; the property file path is fixed and
		// relative to the working directory.
		if (args.length != 1)
		{
			System.err.println ("Usage: cmd bundleName");
			System.exit (1);
		}
		else
		{
			PnmXMLHandler.readMetaData ("../data/config.prop", 
				"setAttributes", args [0]);
			String purp = PnmXMLHandler.lookupSuppAttribute (
				"Introduction", "Purpose");
			System.out.println ("Purpose is: " + purp);
		}
	}

	/**
	Loads the property file into the system properties and then parses
	the xml bundle, creating an object for each tag that has a class
	name configured in the properties.

	@param	propertyFilePath	the name of the config file to read
	@param	methodToCall 	the name of the method to invoke on
								the newly created object
	@param	xmlFilePath		the name of the xml bundle to read

	property file example, mapping tag names to class names:

		fig=mykeywords.Figure
		foo=mykeywords.InitReader			

	@return true if both files were successfully read, false otherwise
	*/
	public static boolean readMetaData (String propertyFilePath, String methodToCall,
			String xmlFilePath)
	{
		boolean success = true;

		if (readProperty (propertyFilePath) == PnmXMLHandler.FAIL)
		{
			Audit.audit (101, FILE, "Failed to read property file");
			success = false;
		}
		else
		{
			// The method name is kept in a static field, and so are the stacks and tables, so
			// parses share state and a later parse adds to earlier results.
			c_attributeMethodToCall = methodToCall;
			c_cacheMethods.clear ();
			try
			{
				// Any parse or I/O failure is caught below, so the caller gets false instead of an
				// exception.
				InputSource insource = Resolver.createInputSource (new File (xmlFilePath));
				Parser parser = ParserFactory.makeParser ();
				parser.setDocumentHandler (new PnmXMLHandler ());
				parser.parse (insource);
			}
			catch (java.lang.Exception e)
			{
				Audit.error (FILE, "Exception while reading XML file " + xmlFilePath
					+ ".  Exception was: " + e.getMessage ());
				success = false;
			}
		}
		return (success);
	}

	/**
	Read the property file into the system properties.

	@param aFilename	Name of property file
	@return SUCCESS if no problems, FAIL otherwise 
	*/
	public static int readProperty (String aFilename)
	{
		int status = PnmXMLHandler.SUCCESS;

		File propertyFile = new File (aFilename);
		if (propertyFile.exists ())
		{
			Audit.audit (101, "PnmXMLHandler", "Using property file settings from: "
				+ aFilename);
			FileInputStream fis;
			try
			{
				fis = new FileInputStream (propertyFile);
				// The properties are loaded into the system properties, so the tag to class
				// mapping is global and a key can replace an existing system property. The input
				// stream is not closed here.
				System.getProperties ().load (fis);
			}
			catch (Exception e)
			{
				Audit.error (FILE, "Cannot load properties file: "
					+ aFilename + ". Reason: " + e.getMessage ());
				status = PnmXMLHandler.FAIL;
			}
		}
		else
		{
			Audit.error (FILE, "Cannot find properties file: " + aFilename);
			status = PnmXMLHandler.FAIL;
		}
		return (status);
	}

	/**
	This method deletes any instances previously created.  After it is
	called, you should call the constructors again.
	
	A failure on one object is logged and the remaining objects are still processed.
	*@param fileName property file whose values are the class names of the objects to delete
	*/
	public static void deleteObjectInstanceData (String fileName)
	{
		Properties fig_objects = null;
		File propertyFile = new File (fileName);

		Audit.audit (101, "PnmXMLHandler", "Deleting instances contained in file " + fileName);
		FileInputStream fis = null;
		Enumeration names = null;

		if (propertyFile.exists ())
		{
			try
			{
				fig_objects = new Properties ();
				fis = new FileInputStream (propertyFile);
				fig_objects.load (fis);
			}
			catch (IOException e)
			{
				Audit.error (FILE, "Trouble loading object list: " + e.getMessage ());
			}
			finally
			{
				try
				{
					if (fis != null)
						fis.close ();
				}
				catch (IOException e)
				{
					Audit.error (FILE, "Cannot close file input stream: "
						+ fileName + ". Reason: " + e.getMessage ());
				}
			}
			// If loading failed, fig_objects is still the empty Properties created above, so the
			// loop simply runs no times.
			names = fig_objects.propertyNames ();
			while (names.hasMoreElements ())
			{
				String keystring = (String) names.nextElement ();
				try
				{
					// the property value is the class name
					Class clazz = Class.forName (
						fig_objects.getProperty (keystring));

					// 2nd arg to getMethod is the array of parameter types,
					// we pass "null" because getInstances takes no args
					Method meth_getInst = clazz.getMethod( 
						"getInstances", null);

					// set up the args (awkward)
					Class[] arg_array = new Class[1];
					// delete is looked up with a single Object parameter; a delete taking a
					// narrower type will not match, and the whole class is skipped.
					arg_array [0] = Class.forName ("java.lang.Object"); 
					Method meth_del = clazz.getMethod ("delete", arg_array);

					Enumeration enum_objects = (Enumeration) 
						meth_getInst.invoke (null, null);
					while (enum_objects.hasMoreElements ())
					{
						Object[] actual_arg_array =new Object[1];
						actual_arg_array [0] = enum_objects.nextElement ();
						meth_del.invoke (null, actual_arg_array);
					}
				}
				catch (Exception e)
				{
					// A failure is logged per class, and the loop goes on with the next property.
					Audit.audit (102, FILE, "Trouble while deleting object "
							+ keystring + ": " + e);
				}
			}
		}
	}

    /** Finds out what a specified element's value is.  This information was
    read in from a supplemental profile bundle.
    <p>
    @param objectName the name of the object whose attributes were
    	collected while parsing.
    @param attributeName the name of the attribute.  This is something along
    	the lines of "Purpose" or "Introduction".
    @return a string with the value of the attribute.  If the attribute was not
    	previously read, or an associated supplemental profile was not read,
    	then an empty string is returned.
    */
    static public String lookupSuppAttribute (
		String objectName, String attributeName)
    {
    	String returnString = "";
    	Audit.audit (102, FILE, "Looking up attribute \""
    		+ attributeName + "\" of object \"" + objectName + "\"");
    	// Returns "" when either the object or the attribute is missing, so callers cannot tell a
    	// missing attribute from empty text.
    	Hashtable hash = (Hashtable) c_suppAttributesHashes.get (objectName);
    	if (hash == null)
    	{
    		Audit.audit (102, FILE, "Warning: no supplemental" +
    			" attributes hash for object \"" + objectName + "\"");
    	}
    	else
    	{
    		StringBuffer strbuf_value = (StringBuffer) hash.get (attributeName);
    		if (strbuf_value == null)
    		{
    			Audit.audit (102, FILE, "Warning: object \""
    				+ objectName + "\" had no value for supplemental" +
    				" attribute \""	+ attributeName + "\"");
    		}
    		else
    		{
    			// Returns a copy of the collected text, so the caller cannot change the stored
    			// buffer.
    			returnString = new String (strbuf_value);
    		}
    	}
    	return (returnString);
    }

	//======================= Methods =================================================

// this method shall be invoked by the parser ONLY
	public void startElement (String tag_name, AttributeList attlist) throws SAXException
	{
		Object obj = null;
		String objName = null;

		// tag names map to class names through the properties loaded by readProperty
		String classname = System.getProperty (tag_name);
		if (classname == null || classname.equals (""))
		{
			Audit.audit (101, FILE, "Ignoring tag: " + tag_name);
		}
		else try
		{
			// The cache is keyed by tag name and is cleared by each readMetaData, so a method is
			// reused only within one run.
			CacheMethod cachemeth = (CacheMethod) c_cacheMethods.get (tag_name);
			Class clazz = null;
			Method meth_setattr = null;
			if (cachemeth == null)
			{
				clazz = Class.forName (classname);

				Class[] arg_array = new Class[1];
				arg_array [0] = Class.forName ("java.util.Vector");
				// getDeclaredMethod finds only a method declared in that exact class, taking a
				// single Vector; one that is only inherited will not be found.
				meth_setattr = clazz.getDeclaredMethod (
					c_attributeMethodToCall, arg_array);

				cachemeth = new CacheMethod ();
				cachemeth.m_cacheClass = clazz;
				cachemeth.m_cacheAttributeMethod = meth_setattr;
				c_cacheMethods.put (tag_name, cachemeth);
			}
			else
			{
				clazz = cachemeth.m_cacheClass;
				meth_setattr = cachemeth.m_cacheAttributeMethod;
			}
			// newInstance needs a public no-argument constructor; its failure is caught and logged
			// below.
			obj = clazz.newInstance ();

			// here we take the attributes and put them in an arg list for the
			// configured attribute method
			Vector vector = new Vector ();
			for (int i = 0 ; i < attlist.getLength () ; ++i)
			{
				// empty attribute values are passed as null
				String attvalue = attlist.getValue (i); 
				// An empty attribute value becomes a null entry, so the attribute method gets
				// exactly one entry per attribute, in document order, with nulls for blanks.
				if (attvalue != null && attvalue.equals (""))
				{
					attvalue = null;
				}
				vector.addElement (attvalue);
			}
			Object[] actual_arg_array = new Object[1];
			actual_arg_array [0] = vector;
			meth_setattr.invoke (obj, actual_arg_array);
			// The object's toString result is its name, which becomes the key that
			// lookupSuppAttribute uses for text found inside its subtags.
			objName = obj.toString ();
		}
		catch (ClassNotFoundException e)
		{
			Audit.audit (101, FILE, "Class not Found: "
				+ classname);
		}
		catch (InstantiationException e)
		{
			Audit.error (FILE, "Cannot Instantiate: " + classname
				+ ". Reason: " + e.getMessage ());
		}
		catch (Exception e) 
		{
			Audit.error (FILE, "Exception occured while processing tag "
				+ tag_name + " when calling: " + c_attributeMethodToCall
				+ ". Details: " + e.getMessage ());
		}

		// Both stacks get one entry for every start tag, ignored or failed ones included (objName
		// stays null), so they stay in step with endElement's pops. Skipping this push would make
		// endElement pop the wrong entries.
		c_currentObjects.push (objName);
		c_currentTagNames.push (tag_name);
	}

	/** 
	Collects character data into the supplemental attribute hash of the
	enclosing object.
	Note: because of the structure of the tables,
	current means last
	*/ 
// this method shall only be invoked by the parser
	public void characters (char[] vals , int start , int length)
	{
		String curTag = null;
		String curObj = null;
		String pastTag = null;
		String pastObj = null;
		try
		{
			// Pops the current tag and object, then peeks at the enclosing pair, so text is filed
			// under the parent object keyed by the current tag name. For the outermost tag the
			// peek throws, pastTag stays null and the text is dropped.
			curTag = (String) c_currentTagNames.pop ();
			curObj = (String) c_currentObjects.pop ();
			pastTag = (String) c_currentTagNames.peek ();
			pastObj = (String) c_currentObjects.peek ();
		}
		catch (EmptyStackException e)
		{
			// we may not have information about
			// pastTag/pastObj if we are here
		}

		// if pastTag is null; ignore this text
		// this is true for outer most tag
		if (pastTag != null)
		{
			// A parent tag with no configured class, or one whose object failed to build, pushed a
			// null name, so its text is filed under the tag name instead.
			if (pastObj == null)
				pastObj = pastTag;

			Hashtable hash_attributes;

			// Our subtags were "attributes" of this object, so they also go as entries
			// into a hash keyed on the object name
			if (c_suppAttributesHashes.containsKey (pastObj))
			{
				hash_attributes = (Hashtable) c_suppAttributesHashes.get (pastObj);
			}
			else
			{
				hash_attributes = new Hashtable ();
				c_suppAttributesHashes.put (pastObj, hash_attributes);
			}

			StringBuffer strbuf_value;
			if (hash_attributes.containsKey (curTag))
			{
				strbuf_value = (StringBuffer) hash_attributes.get (curTag);
			}
			else
			{
				strbuf_value = new StringBuffer ();
				hash_attributes.put (curTag, strbuf_value);
			}
			// Text is appended rather than replaced, so repeated chunks or repeated subtags with
			// the same name build up into one value.
			strbuf_value.append (vals, start, length);
		}
		// restore because we might re-enter!
		// characters() will be called more than once
		c_currentTagNames.push (curTag);
		c_currentObjects.push (curObj);
	}

	/**
	I am just a stub.
	*/
	public void setDocumentLocator (org.xml.sax.Locator locator)
	{
	}

	/**
	I am just a stub.
	For information only, this method is executed just once, no matter what
	*/
// stub
	public void startDocument ()
	{
	}

	public void endElement (String tag_name)
	{
		String currentTag = (String) c_currentTagNames.pop ();
		String currentObj = (String) c_currentObjects.pop ();

		// A mismatch is only logged; the entries are still popped, so the stacks shrink by one
		// either way.
		if (!currentTag.equals (tag_name))
		{
			Audit.error (FILE, "Found a mis-matched end tag.  Expected: "
				+ currentTag + " but got: " + tag_name);
		}
	}

	/**
	I am just a stub.
	For information only, this method is executed just once at the end, no matter what
	*/
	public void endDocument ()
	{
	}

	/**
	I am just a stub.
	*/
	public void processingInstruction (String target, String data)
	{
	}

	/**
	I am just a stub
	*/
	public void ignorableWhitespace (char [] data, int offset, int count)
	{
	}
}

// end class PnmXMLHandler
