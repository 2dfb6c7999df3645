package pnm.config.license;

import java.util.Enumeration;

import pnm.util.Audit;

/**
 * Static license checks. Each licensed name maps to an option id, which is then tested for
 * purchase. A name with no registered entry is treated as not needing a license.
 */
public class License
{
    /**
     * File Name of this class
     */
    public static final String FILE = "License";
    public final int SYS_KEY_NUMBER = 747;

    /**
     * This method is for to test has the license for the given object type been purchased.
     * @return	boolean
     * @param   object_type_name		name of object type to check for purchased license
     */
    public static boolean isObjectPurchased(String object_type_name)
    {
        boolean isPurch = false;
        // found separates "no entry for this name" (answer true) from "entry exists but not
        // purchased" (answer false).
        boolean found = false;
        //go through the licensed data objects and find the one that is providing
        //for the metadata type that is asked.
        Enumeration lmotList = LicensedManagedObjectType.getInstances();
        // Hashtable enumeration has no defined order, so with duplicate entries the one tried
        // first is unspecified.
        while (lmotList.hasMoreElements())
        {
            LicensedManagedObjectType lmot = (LicensedManagedObjectType) lmotList.nextElement();
            // Stored entries need a non-null name, because equals is called on it. A null argument
            // simply matches nothing.
            if (lmot.get_object_type_name().equals(object_type_name))
            {
                //found the metadata type name so set the flag to true
                found = true;
                //see if the corresponding option is purchased
                isPurch = Options.isPurchased(lmot.get_optionId(), "saturn");
                //only need one match for a possible multiple entries in the data file.
                if (isPurch)
                {
                    // Any one purchased entry for the name is enough. If none is purchased,
                    // isPurch is left false from the last match.
                    break;
                }
            }
        }
        //if it was found to have a license associated with it then return that answer
        //otherwise this type of object is not something we have to have a license for.
        //So return "true" for that.
        if (found)
        {
            Audit.audit(101, FILE, "license purchased for " + object_type_name + ": " + isPurch);
            return isPurch;
        }
        else
        {
            // The name is not license-controlled, so it is allowed.
            return true;
        }
    }

    /**
     * This method is for to test has the license for the given field name been purchased.
     * @return	boolean
     * @param   field_name		name of field type to check for purchased license
     */
    public static boolean isFieldPurchased(String field_name)
    {
        boolean isPurch = false;
        boolean found = false;
        //go through the licensed data objects and find the one that is providing
        //for the  field name that is asked.
        Enumeration lfList = LicensedField.getInstances();
        while (lfList.hasMoreElements())
        {
            LicensedField lf = (LicensedField) lfList.nextElement();
            if (lf.get_field_name().equals(field_name))
            {
                //found the field name so set the flag to true
                found = true;
                //see if the corresponding option is purchased
                isPurch = Options.isPurchased(lf.get_optionId(), "saturn");
                //only need one match for a possible multiple entries in the data file.
                if (isPurch)
                {
                    break;
                }
            }
        }
        //if it was found to have a license associated with it then return that answer
        //otherwise this type of object is not something we have to have a license for.
        //So return "true" for that.
        if (found)
        {
            Audit.audit(101, FILE, "license purchased for " + field_name + ": " + isPurch);
            return isPurch;
        }
        else
        {
            return true;
        }
    }

    /**
     * This method is for to test has the license for the given group name been purchased.
     * @return	boolean
     * @param   group_name		name of group to check for purchased license
     */
    public static boolean isGroupPurchased(String group_name)
    {
        boolean isPurch = false;
        boolean found = false;
        //go through the licensed data objects and find the one that is providing
        //for the group name that is asked.
        Enumeration lfList = LicensedGroup.getInstances();
        while (lfList.hasMoreElements())
        {
            LicensedGroup lg = (LicensedGroup) lfList.nextElement();
            if (lg.get_group_name().equals(group_name))
            {
                //found the group name so set the flag to true
                found = true;
                //see if the corresponding option is purchased
                isPurch = Options.isPurchased(lg.get_optionId(), "saturn");
                //only need one match for a possible multiple entries in the data file.
                if (isPurch)
                {
                    break;
                }
            }
        }
        //if it was found to have a license associated with it then return that answer
        //otherwise this type of object is not something we have to have a license for.
        //So return "true" for that.
        if (found)
        {
            Audit.audit(101, FILE, "license purchased for " + group_name + ": " + isPurch);
            return isPurch;
        }
        else
        {
            return true;
        }
    }

    /**
     * This method is for to test has the license for the given operation name been purchased.
     * @return	boolean
     * @param   operation_name		name of operation to check for purchased license
     */
    public static boolean isOperationPurchased(String operation_name)
    {
        boolean isPurch = false;
        boolean found = false;
        //go through the licensed data objects and find the one that is providing
        //for the operation name that is asked.
        Enumeration loList = LicensedOperation.getInstances();
        while (loList.hasMoreElements())
        {
            LicensedOperation lo = (LicensedOperation) loList.nextElement();
            if (lo.get_operation_name().equals(operation_name))
            {
                //found the operation name so set the flag to true
                found = true;
                //see if the corresponding option is purchased
                isPurch = Options.isPurchased(lo.get_optionId(), "saturn");
                //only need one match for a possible multiple entries in the data file.
                if (isPurch)
                {
                    break;
                }
            }
        }
        //if it was found to have a license associated with it then return that answer
        //otherwise this type of object is not something we have to have a license for.
        //So return "true" for that.
        if (found)
        {
            Audit.audit(101, FILE, "license purchased for " + operation_name + ": " + isPurch);
            return isPurch;
        }
        else
        {
            return true;
        }
    }

    /**
     * This method is for to test has the license for the given field name been purchased for gemini.
     * @return	boolean
     * @param   field_name		name of field type to check for purchased license
     */
    public static boolean isPurchased(String gemini, String saturn, String field_name)
    {
        // Starts true, so a field with no entry counts as purchased.
        boolean isPurch = true;
        Enumeration lfList = LicensedField.getInstances();
        while (lfList.hasMoreElements())
        {
            LicensedField lf = (LicensedField) lfList.nextElement();
            if (lf.get_field_name().equals(field_name))
            {
                //see if the corresponding option is purchased
                isPurch = Options.isPurchased(lf.get_optionId(), "gemini");
                //only need one match for a possible multiple entries in the data file.
                break;
            }
        }
        return isPurch;
    }
}
