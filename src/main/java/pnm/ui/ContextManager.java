/*
 * Enables or disables every registered action item of one window according to the selected node,
 * the selection and a context code. Each ActionItem's operation goes through a chain of checks in
 * order: a missing OperationCommand disables it, security class NO_SECURITY enables it,
 * BYPASS_SECURITY leaves it alone, and otherwise the operation must be valid for the selected node
 * in the current view and permitted for the context. When security is enabled and a node is
 * selected, the security layer makes the final decision, and its answers are cached per operation
 * name for the duration of one call.
 */
package pnm.ui;

import java.util.Enumeration;
import java.util.Hashtable;

import pnm.config.misc.Constants;
import pnm.core.security.Security;
import pnm.navigation.ActionItem;
import pnm.navigation.ContextPermission;
import pnm.navigation.OperationCommand;
import pnm.navigation.TreeNode;
import pnm.navigation.ValidOperations;
import pnm.util.Audit;
import pnm.util.PnmApplicationIfc;

/* This class is responsible for managing the menubar and toolbar items for
 * various windows in the PnM GUI. Enable and disable action items based on type
 * of document and number of selected items
 */


public class ContextManager
{
  public static final String FILE             = "ContextManager";
  /**
   * Context codes passed as the context argument; they are matched against ContextPermission rows
   * and decide which selection is read from the window.
   */
  public static final int NO_CONTEXT                       = 0;
  public static final int CLASS_CONTEXT                    = 1;
  public static final int CLASS_WITH_MULTIPLE_ITEM_CONTEXT = 2;
  public static final int CLASS_WITH_SINGLE_ITEM_CONTEXT   = 3;

  /**
   * Security classes compared with OperationCommand.get_operation_class() and handed to the
   * security layer.
   */
  public static final int NO_SECURITY  = 0;
  public static final int INSERT_SECURITY  = 1;
  public static final int UPDATE_SECURITY  = 2;
  public static final int DELETE_SECURITY  = 3;
  public static final int FAULT_SECURITY   = 4;
  public static final int DIAGNOSTICS_SECURITY   = 5;
  public static final int READ_SECURITY    = 6;
  public static final int BYPASS_SECURITY    = 7;
  /**
   * OTHER_SECURITY has the same value as BYPASS_SECURITY, so an operation of class 7 always takes
   * the bypass branch below.
   */
  public static final int OTHER_SECURITY  = 7;



  /**
   * Static and synchronized, so calls for different windows run one at a time on the class lock.
   */
  public static synchronized void evaluateContext(PnmWindowIfc w, int context)
  {
    // Both stay null unless the window is a PnmApplicationIfc; itemSelected is filled only for the
    // two item contexts, and the null cases are handled later by disabling items.
    ItemSelected itemSelected = null;
    String selectedNode = null;
    if(w instanceof PnmApplicationIfc)
    {
      selectedNode = ((PnmApplicationIfc)w).getSelectedNode();
      if(context == CLASS_WITH_MULTIPLE_ITEM_CONTEXT)
      {
        // Only the first selected item represents the whole multiple selection in the security
        // check.
        Object itemsSelected[] = ((PnmApplicationIfc)w).getSelectedItems();
        if( itemsSelected != null )
          itemSelected = (ItemSelected)itemsSelected[0];
      }
      else if( context == CLASS_WITH_SINGLE_ITEM_CONTEXT )
      {
        itemSelected = (ItemSelected) ( (PnmApplicationIfc)w).getSelectedItem();
      }
    }
    Audit.audit(102,FILE,"Checking context for " + selectedNode);
    int securityClass= 0 ;
    int objectCategory = 0;
    // Created anew on each call, so cached security answers never outlive one evaluation.
    Hashtable statusTable = new Hashtable(); //Table to hold status of
                                             //operations
    Enumeration e = ActionItem.getInstances();

    while (e.hasMoreElements())
    {
      ActionItem i = (ActionItem)e.nextElement();
      String action_item_name = i.get_action_item_name();
      String operation_name = i.get_operation_name();
            OperationCommand oc = OperationCommand.getByKeys(operation_name);
            if(oc == null)
            {
              // The item is disabled when its operation has no command definition, and the loop
              // moves on to the next item.
              Audit.error(FILE,"Unable to locate OperationCommand object for " +
                operation_name);
                //disable this item
                w.disableActionItem(action_item_name);
                continue;
            }
            securityClass = oc.get_operation_class();
            //if the securityClass is none
            //leave this menu item enabled for that window
            if(securityClass == NO_SECURITY)
            {
              Audit.audit( 102, FILE, "No security restriction on item: " +
                action_item_name + ", enabling it ..." );
              //Then for this node we will enable the operation
              w.enableActionItem(action_item_name);
              continue;
            }
           // Bypass items keep whatever enabled state they already had from earlier calls or other
           // code.
           if(oc.get_operation_class() == BYPASS_SECURITY)
           {
             Audit.audit(102,FILE,"Bypass security restriction on item: " +
                action_item_name + ", leaving item alone..."  );
             continue;
           }


            //if not valid for current node, then disable
            if(selectedNode != null)
            {
              // The view name comes from the system property pnm.viewname; this check is skipped
              // entirely when no node is selected.
              ValidOperations vs = ValidOperations.getByKeys(System.getProperty("pnm.viewname"),
                selectedNode,
                operation_name);
                if(vs==null)
                {
                  Audit.audit( 102, FILE, "Disabling action item: " +
                        action_item_name + ". Not a Valid Operation!" );
                  w.disableActionItem(action_item_name);
                  continue;
                }
             }
            //check if the operation item is valid under current context

            //select oc.operation_name
            //from context_permission cp
            //where cp.application_context_code = context
            //and cp.operation_name = oc.operation_name
            //
            if( ContextPermission.getByKeys(context,operation_name) == null )
            {
                // No permission row exists for this context and operation, so the item is disabled
                // whatever the security layer would say.
                Audit.audit( 102, FILE, "Disabling action item: " +
                        action_item_name + ". Not valid under current context!" );
                //disable this item
                w.disableActionItem(action_item_name);
                continue;

             }

            // Starts true, so an item that passed the earlier checks stays enabled when security
            // is off or no node is selected.
            boolean keepEnabled = true;
            //check for security if selectedNode is available
            if( Constants.SECURITY_ENABLED && (selectedNode != null) )
            {
              // BYPASS_SECURITY has already hit continue above, so this test always
              // passes here.
              if(securityClass!=BYPASS_SECURITY)
              {
                Audit.audit(102,FILE,"Checking with Security Layer for: " +
                  operation_name);
                //Cahche results of Security layer to minimize back and forth access and increase robustness
                Object securityLayerObj = statusTable.get(operation_name);
                // The cache key is the operation name alone, which works because the context, node
                // and selection are fixed for the whole call; action items sharing one operation
                // get the same answer.
                if(securityLayerObj != null)
                {
                  // No need to check security, it has been done alread
                  keepEnabled = ((Boolean)securityLayerObj).booleanValue();
                }
                else
                {
                    // Without a tree node there is no object category to check, so the operation
                    // is refused and that refusal is cached too.
                    TreeNode node = TreeNode.getByKeys(selectedNode);
                    if(node == null)
                    {
                      Audit.audit(102,FILE,"Cannot not find TreeNode for: " + selectedNode);
                      keepEnabled = false;
                    }
                    else
                    {
                      //get the security
                      objectCategory = node.get_object_category();
                      Audit.audit(102,FILE,"Current Context: " + context + ", Security Class: "
                        + securityClass + ", Object Category: " + objectCategory);
                      // CLASS_CONTEXT checks only class and category; for any context code not
                      // handled below, keepEnabled remains true.
                      if(context == CLASS_CONTEXT)
                      {
                        keepEnabled = Security.isOperationAllowedForCurrentSecuritySelection(securityClass,
                          objectCategory);
                      }

                      else if (context==CLASS_WITH_SINGLE_ITEM_CONTEXT)
                      {
                        if( itemSelected != null )
                        {
                          int iSecurityID = itemSelected.getSecurityID();
                          Audit.audit(102,FILE,"CLASS_WITH_SINGLE_ITEM_CONTEXT: , Security ID: " + iSecurityID);
                          // A security ID of -1 disables the item without asking the security
                          // layer.
                          if( iSecurityID != -1 )
                            keepEnabled = Security.isOperationAllowed( iSecurityID,
                              securityClass,objectCategory);
                          else
                            keepEnabled = false;
                        }
                        else
                        {
                          Audit.error(FILE,"itemSelected is null in single item context!");
                          keepEnabled = false;
                        }
                      }
                      else if(context == CLASS_WITH_MULTIPLE_ITEM_CONTEXT)
                      {
                        if( itemSelected != null )
                        {
                          boolean isSelectAllValid = true;
                          //check whether select all is a valid operation
                          if( selectedNode != null )
                          {
                            // If "Select All" is not a valid operation for this node, then Update,
                            // Delete and Open are refused for a multiple selection, while other
                            // operations still go to the security layer.
                            ValidOperations vs = ValidOperations.getByKeys(System.getProperty("pnm.viewname"),
                            selectedNode,"Select All");
                            if(vs==null && operation_name != null &&
                                (operation_name.equals("Update") ||
                                operation_name.equals("Delete")  ||
                                operation_name.equals("Open") ) )
                            {
                              Audit.audit(102,FILE,action_item_name +"not valid Operation on select all" );
                              isSelectAllValid = false;
                             }
                          }
                          if( isSelectAllValid )
                          {
                            Audit.audit(102,FILE,
                            "CLASS_WITH_MULTIPLE_ITEM_CONTEXT: ");
                            // The security layer receives the first item's table, search criteria
                            // and tables involved, with null in the fourth argument, so the whole
                            // selection is judged by that single query.
                            keepEnabled = Security.isOperationAllowed(
                                          itemSelected.getKeyDBTable(), //table
                                          itemSelected.getSearchCriteria(),
                                          itemSelected.getTablesInvolved(),null,
                                          securityClass,
                                          objectCategory);
                          }
                          else
                          {
                            keepEnabled = false;
                          }
                        }
                        else
                        {
                          Audit.error(FILE,"itemSelected is null in multiple item context!");
                          keepEnabled = false;
                        }
                      }
                    }
                  /*
                    The context is the same for all the items. The security layer
                    on the operation name is also same.
                    */
                  statusTable.put(operation_name,(keepEnabled==true ? Boolean.TRUE:Boolean.FALSE));
                }
              }
            }

            // Applies the decision, which comes either from the security layer or from the default
            // of true.
            if(keepEnabled == false)
            {
              Audit.audit(102,FILE,"Security layer says NO! Disabling action item: "
                + action_item_name );
              w.disableActionItem(action_item_name);
            }
            else
            {
              Audit.audit(102,FILE,"Security CLEARED! Enabling action item: "
                + action_item_name );
              w.enableActionItem(action_item_name);
            }
        }//end of outer loop


  }//evaluateContext
}//ContextManager
