// Stand-in for com.adventnet.snmp.snmp2.TimeoutPolicy of the SNMPv3 API, which cannot be had.
// Written from pnm.util.PnmSnmp's calls.
package com.adventnet.snmp.snmp2;

/**
   Decides how long a session waits for each attempt of a request.
 */
public abstract class TimeoutPolicy
{
  public TimeoutPolicy()
  {
  }


  /**
     Returns the time in milliseconds to wait for the next attempt.

     @param totalAttempts The number of attempts of the request (retries + 1)
     @param attemptsRemaining The attempts left after the next one
  */
  public abstract int calculateTimeout(int totalAttempts, int attemptsRemaining);
}
