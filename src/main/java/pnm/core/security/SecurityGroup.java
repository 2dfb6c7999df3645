package pnm.core.security;

import java.util.Vector;

/**
* This class contains all the details about security
* group id, security group alias and
* the various flags.
* It handles the gets and sets for the values.
*/

public class SecurityGroup implements SecurityConstants, Cloneable
{
	private boolean is_selected;          /** indicates if a sec grp is selected or not */
	private int sec_grp_id;				  /** security group id */
  	private String sec_grp_alias;         /** security group name */
	private boolean  updateFlag;          /** update flag */
	private boolean  insertFlag;          /** insert flag  */
	private boolean  deleteFlag;          /** deleted flag */
	private boolean  attachFlag;          /** attach flag */
	private boolean regroupFlag;          /** regroup flag */
	private boolean diagnostics;          /** diagnotics flag */

  	/**
  	* SecurityGroup constructor.
  	* @param sec_grp_id Security Group ID.
  	* @param sec_grp_alias  Security Group Name.
  	* @param updateFlag Update Flag Value
  	* @param insertFlag Insert Flag Value.
  	* @param deleteFlag Delete Flag Value.
  	* @param diagnostics Diagnostics Flag Value.
  	* @param attachFlag Attach Flag Value.
  	* @param regroupFlag Regroup Flag Value.
  	* @param is_selected SecurityGroup selected or not.
  	*/
    public SecurityGroup(int sec_grp_id, String sec_grp_alias, boolean updateFlag,
    boolean insertFlag, boolean deleteFlag, boolean diagnostics, boolean attachFlag,
    boolean regroupFlag, boolean is_selected)
    {
    	this.sec_grp_id = sec_grp_id;
    	this.sec_grp_alias = sec_grp_alias;
    	this.updateFlag = updateFlag;
    	this.insertFlag = insertFlag;
    	this.deleteFlag = deleteFlag;
    	this.diagnostics = diagnostics;
    	this.attachFlag = attachFlag;
    	this.regroupFlag = regroupFlag;
    	this.is_selected = is_selected;
    }


  	/**
  	* Sets the selected flag for the SecurityGroup.
  	* @param is_selected SecurityGroup selected or not.
  	*/
	public void setSelectedFlag(boolean is_selected)
  	{
  		this.is_selected = is_selected;
  	}

  	/**
  	* Returns the selected flag for the SecurityGroup.
  	* @return is_selected value
  	*/
	public boolean getSelectedFlag()
  	{
  		return is_selected;
  	}

  	/**
  	* Returns the Security group ID.
  	* @return sec_grp_id
  	*/
	public int getSecGroupID()
  	{
  		return sec_grp_id;
  	}

  	/**
  	* Returns the Security group Alias.
  	* @return sec_grp_alias
  	*/
	public String getSecGrpAlias()
  	{
  		return sec_grp_alias;
  	}

	/*
	* Returns the SecGrp data.
	* NOTE: The selected value is being put first in the vector
	* To change the order just be sure to also change the order from which
	* SecurityUI.java fillTableData() fills in the data.
	*/
	public Vector getData()
	{
		Vector SecGrpData = new Vector();

		// Column order matters. SecurityUI hides its first table column and makes column 0 the
		// only editable one, reading it back as a Boolean in saveChanges. Moving is_selected out
		// of the first position breaks that.
		SecGrpData.addElement(new Boolean(is_selected));
		SecGrpData.addElement(sec_grp_alias);
 		SecGrpData.addElement(new Boolean(insertFlag));
 		SecGrpData.addElement(new Boolean(updateFlag));
		SecGrpData.addElement(new Boolean(deleteFlag));
		SecGrpData.addElement(new Boolean(attachFlag));
		SecGrpData.addElement(new Boolean(regroupFlag));
		SecGrpData.addElement(new Boolean(diagnostics));
		return SecGrpData;
	}

	/**
	* Returns the Value of the specified flag.
	* @param index Index number to query the appropriate flag
	* @return sflag Value of the specified flag.
	*/
	public boolean getFlagValue(int index)
	{
		boolean sflag = false;
		switch(index)
		{
			case 0:
			{
				sflag = attachFlag;
				break;
			}
			case 1:
			{
				sflag = insertFlag;
				break;
			}
						
			case 2:
			{
				sflag = updateFlag;
				break;
			}
			case 3:
			{
				sflag = deleteFlag;
				break;
			}
			case 4:
			{
				sflag = regroupFlag;
				break;
			}
			case 5:
			{
				sflag = diagnostics;
				break;
			}
			case 6:
			{
				sflag = true;
				break;
			}
			
		}
		return sflag;
	}

  /**
    This method appends integer representation of
  * flag values(update, insert, delete, diagnostics, attach, regroup)
  * to a vector and returns it.
  * @param data Vector the flag values are appended to
  * @return data
  */
  public Vector getIntegerFlagData(Vector data)
  {
	  // The order here is update, insert, delete, diagnostics, attach, regroup, unlike getData. A
	  // consumer that reads these values by position depends on this order.
	  data.addElement(new Integer(Security.boolToInt(updateFlag)));
 	  data.addElement(new Integer(Security.boolToInt(insertFlag)));
 	  data.addElement(new Integer(Security.boolToInt(deleteFlag)));
 	  data.addElement(new Integer(Security.boolToInt(diagnostics)));
 	  data.addElement(new Integer(Security.boolToInt(attachFlag)));
 	  data.addElement(new Integer(Security.boolToInt(regroupFlag)));

 	  return data;
  }

  /**
  * This method clones itself and gives out a clone of the original
  * SecurityGroup.
  * @return sec_grp This will return a clone of the original SecurityGroup if it operates
  *                 perfectly,otherwise it returns null.
  */
  public SecurityGroup cloneSecGrp()
  {
  	SecurityGroup sec_grp = null;
  	try
  	{
  		sec_grp = (SecurityGroup)this.clone();
  	}
  	catch (CloneNotSupportedException e)
  	{
  	}
  	catch (Throwable t)
  	{
	}
   	return sec_grp;
  }
}
