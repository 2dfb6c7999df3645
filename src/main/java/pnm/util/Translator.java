package pnm.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class Translator
{
	public static Translator classDefaultTranslator = null;

	private static Vector c_translators = null;
	
	private ResourceBundle _resBundle = null;
	
	static {
		c_translators = new Vector();
	}
	
	/**
	 * Creates a new instance of Translator
	 */
	public Translator(String resourceBundle)
	{
		//we have to load the resource bundle
		try {
			_resBundle = ResourceBundle.getBundle(resourceBundle);
		
		} catch (MissingResourceException e) {
			//initialise resource bundle to indicate we haven't been able to load
			_resBundle = null;
			
			Audit.error("Translator", "Unable to load resource bundle - " + resourceBundle);
		}
	}
  
	public static void createDefaultTranslator(String resourceBundle)
	{
		classDefaultTranslator = new Translator(resourceBundle);
	}

	public static Translator getDefaultTranslator()
	{
		return classDefaultTranslator;
	}

	public static String defaultTranslate(String key)
	{
		// Until createDefaultTranslator is called, the key is returned unchanged.
		String translation = key;
		
		if (classDefaultTranslator != null)
		{
			translation = classDefaultTranslator.translate(key);
		} else {
			Audit.error("Translator", "default translator not setup");
		}
		
		return translation;
	}
	
	public static void createTranslator(int category, String resourceBundle)
	{
		// The vector grows so the index exists; for category 3 with size 1 it becomes size 4, with
		// the new slots set to null.
		if (c_translators.size() < (category + 1))
		{
			c_translators.setSize(category + 1);
		}
		
		c_translators.setElementAt(new Translator(resourceBundle), category);
	}
	
	public static Translator getTranslator(int category)
	{
		// Throws for a category at or past the vector's size, and returns null for a slot never
		// set.
		return (Translator)c_translators.elementAt(category);
	}
	
	public static String defaultTranslate(int category, String key)
	{
		String translation = key;
		
		Translator defaultTranslator = null;
		
		//first get the appropriate translator for the category
		if (category < c_translators.size()){
			defaultTranslator = (Translator)c_translators.elementAt(category);
		}
		
		if (defaultTranslator != null)
		{
			translation = defaultTranslator.translate(key);
		} else {
			Audit.error("Translator", "No translator for category: " + Integer.toString(category));
		}
		
		return translation;
	}
	
	
	public String translate(String key)
	{
		String translation = key;
		
		// Null or empty keys, or a bundle that failed to load, give back the key itself.
		if ((key != null) && !key.equals("") && (_resBundle != null))
		{
			//check if the key is in the resource bundle
			try {
				translation = _resBundle.getString(key); 
			} catch (MissingResourceException e) {
				//the value could not be found - just use the key
				Audit.audit(103, "Translator", "could not find string for key " + key);
				translation = key;
			}
		}
			
		return translation;
	}
}
