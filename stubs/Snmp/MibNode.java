// Stand-in for the MIB node type of the old SNMP API package "Snmp" (the type of SnmpOID.node),
// which cannot be had. Written from pnm.util.PnmSnmp's calls.
package Snmp;

/**
   The MIB node an OID resolves to. No MIB is loaded by this package, so SnmpOID.node stays null and
   no node is ever made.
 */
public class MibNode
{
  /**
     The syntax of a leaf node, null for other nodes.
  */
  public LeafSyntax syntax = null;
}
