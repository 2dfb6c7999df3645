// Stands in for the InterClient JDBC driver (interbase.interclient.Driver): accepts
// jdbc:interbase://host/path URLs and hands on to Jaybird, the Firebird driver, over its pure Java
// wire protocol. Registered with DriverManager through META-INF/services/java.sql.Driver.
package interbase.interclient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import org.firebirdsql.gds.ISCConstants;
import org.firebirdsql.jdbc.FBDriver;

/**
 * JDBC driver for jdbc:interbase://host/path. The path is the database file on the server, taken
 * from the root (jdbc:interbase://localhost/var/lib/x.fdb names /var/lib/x.fdb). Statements,
 * result sets and parameter metadata are handed back as the InterClient types, and the Firebird
 * errors deadlock, update conflict, lock conflict, out of memory and bug check are raised as the
 * InterClient exception of that name.
 */
public class Driver implements java.sql.Driver
{
    private static final String PREFIX = "jdbc:interbase://";

    private final FBDriver m_firebird = new FBDriver();

    static
    {
        try
        {
            DriverManager.registerDriver(new Driver());
        }
        catch (SQLException e)
        {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url)
    {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException
    {
        if (!acceptsURL(url))
        {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        int slash = rest.indexOf('/');
        if (slash < 0)
        {
            throw new SQLException("no database path in " + url);
        }
        String host = rest.substring(0, slash);
        String path = rest.substring(slash + 1);
        if (!path.startsWith("/"))
        {
            path = "/" + path;
        }

        Properties props = new Properties();
        if (info != null)
        {
            props.putAll(info);
        }
        props.setProperty("type", "PURE_JAVA");
        if (props.getProperty("charSet") == null && props.getProperty("encoding") == null)
        {
            props.setProperty("charSet", "UTF-8");
        }
        Connection connection = m_firebird.connect("jdbc:firebirdsql://" + host + "/" + path, props);
        return (Connection)wrap(connection, Connection.class);
    }

    public int getMajorVersion()
    {
        return 1;
    }

    public int getMinorVersion()
    {
        return 0;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    {
        return new DriverPropertyInfo[0];
    }

    public boolean jdbcCompliant()
    {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        throw new SQLFeatureNotSupportedException();
    }

    /**
     * Gives a Jaybird object the interface it has in InterClient.
     */
    private static Object wrap(Object target, Class type)
    {
        return Proxy.newProxyInstance(Driver.class.getClassLoader(), new Class[] { type }, new Handler(target));
    }

    /**
     * Turns a Jaybird exception into the InterClient exception for its Firebird error code.
     */
    static SQLException map(SQLException e)
    {
        switch (e.getErrorCode())
        {
        case ISCConstants.isc_deadlock:
            return new DeadlockException(e);
        case ISCConstants.isc_update_conflict:
            return new UpdateConflictException(e);
        case ISCConstants.isc_lock_conflict:
            return new LockConflictException(e);
        case ISCConstants.isc_virmemexh:
            return new OutOfMemoryException(e);
        case ISCConstants.isc_bug_check:
            return new BugCheckException(e);
        default:
            return e;
        }
    }

    /**
     * Hands each call on to the Jaybird object, answers ResultSet.isNull, wraps the statements,
     * result sets and parameter metadata it returns, and maps its exceptions.
     */
    private static class Handler implements InvocationHandler
    {
        private final Object m_target;

        Handler(Object target)
        {
            m_target = target;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
        {
            try
            {
                if (method.getName().equals("isNull"))
                {
                    java.sql.ResultSet rs = (java.sql.ResultSet)m_target;
                    rs.getObject(((Integer)args[0]).intValue());
                    return Boolean.valueOf(rs.wasNull());
                }
                if (!method.getDeclaringClass().isInstance(m_target))
                {
                    // declared again in an InterClient interface: call the JDBC one it extends
                    method = method.getDeclaringClass().getInterfaces()[0].getMethod(method.getName(), method.getParameterTypes());
                }
                Object result = method.invoke(m_target, args);
                if (result instanceof java.sql.PreparedStatement)
                {
                    return wrap(result, PreparedStatement.class);
                }
                if (result instanceof java.sql.ResultSet)
                {
                    return wrap(result, ResultSet.class);
                }
                if (result instanceof java.sql.ParameterMetaData)
                {
                    return wrap(result, ParameterMetaData.class);
                }
                return result;
            }
            catch (InvocationTargetException e)
            {
                Throwable cause = e.getCause();
                if (cause instanceof SQLException)
                {
                    throw map((SQLException)cause);
                }
                throw cause;
            }
        }
    }
}
