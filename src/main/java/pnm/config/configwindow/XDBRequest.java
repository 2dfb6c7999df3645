/*
 * Runs one database query or update on its own thread, started by the constructor, and reports the
 * outcome to the requesting window as events. A query sends one success event per row, then a done
 * event, or a failure event carrying an error text. An update sends a done event or a failure
 * event. Calling setIsInterrupted from another thread stops row delivery and holds back the done
 * and failure events.
 */
package pnm.config.configwindow;

import interbase.interclient.PreparedStatement;
import interbase.interclient.ResultSet;

import java.sql.SQLException;
import java.util.Vector;

import pnm.config.misc.Constants;
import pnm.util.Audit;
import pnm.util.Database;
import pnm.util.PnmActiveObject;
import pnm.util.PnmEvent;
import pnm.util.PnmEventDistributor;

public class XDBRequest extends DBRequest
	implements Constants,Runnable
{
	Vector m_fieldList;
	Vector m_valueList;
	/**
	 * Passed back as the first element of every event token, so the receiver can match events to
	 * this request.
	 */
	Object[] m_token;
	Thread m_thread;
	
	/**
	 * Written by setIsInterrupted from another thread; read between rows and before the done and
	 * failure events.
	 */
	boolean m_isInterrupted;
	boolean m_checkForExistence;

	final static public int QUERY  = 1;
	final static public int UPDATE  = 2;


	public XDBRequest
	(
		Object window_id,
		String sql_string,
		Vector fieldList,
		Vector valueList,
		int request_type,
		Object token[],
		String success_event,
		String failure_event,
		String query_done_event,
		int max_rows_to_fetch
	)
	{
		this(window_id,sql_string,fieldList,valueList,request_type,token,success_event, failure_event,query_done_event, max_rows_to_fetch,false);
	}

	/**
	 * The thread is started as the last step, so every field is set before run reads it.
	 */
	public XDBRequest
	(
		Object window_id,
		String sql_string,
		Vector fieldList,
		Vector valueList,
		int request_type,
		Object token[],
		String success_event,
		String failure_event,
		String query_done_event,
		int max_rows_to_fetch,
		boolean checkForExistence		// if a query, set to true if there must be at least one row returned, else bad status
	)
	{
		this.window_id = window_id;
		this.sql_string = sql_string;
		m_fieldList = fieldList;
		m_valueList = valueList;

		this.request_type= request_type;
		this.m_token = token;

		this.success_event = success_event;
		this.failure_event = failure_event;
		this.query_done_event = query_done_event;

		this.max_rows_to_fetch = max_rows_to_fetch;
		this.m_checkForExistence = checkForExistence;

		m_thread = new Thread(this);
		m_thread.start();
	}

	public Thread getThread()
	{
		return m_thread;
	}

	public void setIsInterrupted()
	{
		m_isInterrupted = true;
	}
	
	public void run()
	{
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			boolean isError=false;

			Object []record = null;

			Object []error = new Object[1];

			// With max_rows_to_fetch 2: the first row takes rowCount to 2, the second to 3, and 3
			// > 2 breaks, so exactly two row events are sent.
			int rowCount = 1, i;

			int k =0;
			if(request_type == QUERY)
			{
				// A query clears any earlier interrupt here, so only setIsInterrupted calls made
				// after this point take effect.
				m_isInterrupted = false;
				// One value is read per listed field, so the field list must not name more fields
				// than the SQL selects.
				i=m_fieldList.size();

				stmt = Database.getReadOnlyDb().dbQuery(sql_string, m_valueList);
				if(stmt==null)
				{
					isError = true;
					error[0] = "SYSTEM_ERROR";
					Audit.error("DBRequest.java", "SQL Prepare error - "+sql_string);
				}
				else
				{
					// stmt is null if prepare failed, otherwise its executed
					int nRows = 0;	// set once a row has been read
					try
					{
						rs = (ResultSet) stmt.executeQuery();
						Vector mapped = null;
						while(rs.next()
								&& !m_isInterrupted)
						{
							nRows = 1;	// we have at least one row

							Vector v = new Vector();

							// JDBC columns are numbered from 1, so the field at list index 0 maps
							// to column 1.
							for(int j =1; j<= i; j++)
							{
								if(rs.isNull(j))
									v.addElement(null);
								else
									v.addElement(rs.getObject(j));
							}

							Object atoken[] = new Object[3];
							atoken[0] =m_token;

							atoken[1] =m_fieldList;
							atoken[2] =v;

							// one event per row, sent directly to the requesting window
							PnmEvent event = new PnmEvent(success_event, atoken);
							PnmEventDistributor.generateEvent(event,(PnmActiveObject) window_id);

							// Zero means no row limit.
							if(max_rows_to_fetch!=0)
							{
								rowCount++;
								if( rowCount > max_rows_to_fetch)
								{
									break;
								}
							}
						}
					}
					catch(SQLException exp)
					{
						isError =true;
						error[0] = exp.getMessage();
						Audit.error("DBRequest.java", "SQL error - "+error[0]+" code is "+exp.getErrorCode());
					}

					try
					{
						// If executeQuery threw, rs is still null; stmt is closed all the same.
						if (rs != null) rs.close();
						stmt.close();
					}catch(Exception e) {}
					// ignore exception

					if (isError==false && m_checkForExistence && nRows==0)	// at least one row is required
					{
						isError = true;
						error[0] = "record_does_not_exist";	// must have a value for event
						Audit.audit(102, "DBRequest.java", "check for existence failed");
					}
				}

				
				
				// No done event is sent after a failure, so the receiver gets either the done
				// event or the failure event, never both.
				if((isError ==false)&&(m_isInterrupted==false ))
				{
					Object atoken[] = new Object[1];
					atoken[0] =m_token;
					PnmEvent end_event = new PnmEvent(query_done_event, atoken);
					PnmEventDistributor.generateEvent(end_event,(PnmActiveObject) window_id);	// Always generate terminating event
				}
			}
			else if(request_type==UPDATE)
			{
				// The failure event for an update carries whatever error[0] holds after this call.
				i=Database.getDefaultDb().dbUpdate(sql_string, m_valueList,error);
				
				if (i != Database.SUCCESS)
					isError = true;
				else 
				{
					Object atoken[] = new Object[1];
					atoken[0] =m_token;
					PnmEvent end_event = new PnmEvent(query_done_event, atoken);
					PnmEventDistributor.generateEvent(end_event,(PnmActiveObject) window_id);	// Always generate terminating event
				}
			}
			else
			{
				// An unknown request type sends no event, so the window is never told that the
				// request ended.
				Audit.error("DBRequest.java","Unknown request "+request_type );
			}
			

			if(isError ==true)
			{
				// An interrupted request ends without telling the window.
				if(m_isInterrupted==false )
				{
					Object atoken[] = new Object[2];
					atoken[0] =m_token;
					atoken[1] =error[0];
					PnmEvent end_event = new PnmEvent(failure_event, atoken);
					//error occurred, generate error event
					PnmEventDistributor.generateEvent(end_event,(PnmActiveObject) window_id);
				}
			}
		}
		catch (Exception e)
		{
			// Any other exception, such as a window_id that is not a PnmActiveObject, is only
			// audited and sends no failure event. Closing a statement that is already closed is
			// caught and ignored.
			Audit.audit(102,"DBRequest.java","XDBRequest interrupted "+e.getMessage());
			try
			{
				if(rs != null)
					rs.close();
				
				if(stmt != null)
					stmt.close();
			}
			catch(Exception exp)
			{
			}
		}
		
		m_thread.stop();
	}

}
