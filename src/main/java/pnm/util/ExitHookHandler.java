package pnm.util;

import java.util.Iterator;
import java.util.LinkedList;

/** Allows to add commands which will be executed at exit
  * 
  *
  */
public class ExitHookHandler 
{
    /**
     * class logger
     */
    private static final PnmLogger LOG = 
        PnmLogger.getPnmLogger(ExitHookHandler.class);
    
    /**
     * Singleton instance of <code>ExitHookHandler</code>
     */
    private static ExitHookHandler c_oInstance = null;

    /**
     * List of <code>ExitCommand</code> instances
     */
    private LinkedList m_listExitCommands = null;

    /**
     * Interface for allowing to add commands which will get executed at exit
     */
    public interface ExitCommand
    {
        void exit();
    }

    /**
     * Creates and returns singleton instance of <code>ExitHookHandler</code> 
     * lazily.
     * 
     * @return singleton instance of <code>ExitHookHandler</code>.
     */
    public static ExitHookHandler getInstance()
    {
        LOG.enter("getInstance");

        // Lazy creation is unsynchronized, so two threads racing on the first call can each create
        // an instance and register two hooks.
        if (null == c_oInstance)
        {
            c_oInstance = new ExitHookHandler();
        }
        LOG.exit("getInstance", c_oInstance);

        return c_oInstance;
    }

    /**
     * private constructor for singleton pattern. Adds a shutdown hook 
     * to allow ordered execution of {@link ExitCommand}s 
     * 
     * @see Runtime#addShutdownHook
     */
    private ExitHookHandler()
    {
        LOG.enter("ExitHookHandler");

        m_listExitCommands = new LinkedList();
        // The hook is registered once, when the singleton is first created, so commands added at
        // any later time still run at JVM exit.
        Runtime.getRuntime().addShutdownHook(new Thread()
         { 
            public void run() 
            {
                performExitCommands();
            }
         });

        LOG.exit("ExitHookHandler");
        return;
    }
    
        
    /**
      * The call method runs all callbacks that have been registered for
      * virtual machine halt.
      */
    final synchronized void performExitCommands()
    {
        LOG.enter("performExitCommands");
        if (null != m_listExitCommands)
        {
            // Commands run in list order: pushFront entries before earlier ones, pushBack entries
            // after. An exception from one command stops the remaining ones.
            Iterator iter = m_listExitCommands.iterator();
            
            while (iter.hasNext())
            {
                ExitCommand oClass = (ExitCommand)iter.next();
                
                if (null != oClass)
                {
                    oClass.exit();
                }
            }
        }
        
        LOG.exit("performExitCommands");        
        return;
    }

    /**
     * Adds a new {@link ExitCommand} at the back of the list of registered 
     * commands. 
     *
     * @param p_oExitCommand <code>ExitCommand</code> instance to add
     */
    public synchronized void pushBack(ExitCommand p_oExitCommand)
    {
        LOG.enter("pushBack", new Object[] {p_oExitCommand});

        // Null commands are ignored rather than stored.
        if (null != p_oExitCommand)
        {
            m_listExitCommands.addLast(p_oExitCommand);
        }

        LOG.exit("pushBack");
        return;
    }

    /**
     * Adds a new {@link ExitCommand} at the front of the list of registered 
     * commands. 
     *
     * @param p_oExitCommand <code>ExitCommand</code> instance to add
     */
    public synchronized void pushFront(ExitCommand p_oExitCommand)
    {
        LOG.enter("pushFront", new Object[] {p_oExitCommand});

        if (null != p_oExitCommand)
        {
            m_listExitCommands.addFirst(p_oExitCommand);
        }

        LOG.exit("pushFront");
        return;
    }
}
