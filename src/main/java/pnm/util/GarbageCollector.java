package pnm.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 *  Periodically checks memory usage. If the amount of free memory is at or
 *  below the free memory threshold (default 5,120,000 bytes), or the total
 *  memory is at or above the total memory threshold (default 25,600,000
 *  bytes), then ask the JVM to run the garbage collector to reclaim
 *  available memory.
 *
 *  Memory values may be passed in thru the -D command switch on the 
 *  command line when starting the JVM:
 *
 *  jview -Dpnm.util.gcFreq="500000" -Dpnm.util.gcFreeMemThres="20480000" -Dpnm.util.gcTotalMemThres="122880000"
 *
 */
public class GarbageCollector 
    implements Runnable, ActionListener
{
    /**
     * File name.
     */
    private static final String FILE = "GarbageCollector";

    /**
     * Default Garbage collection frequency. (5 mins.)
     */
    private static final int DEFAULT_GC_FREQUENCY = 300000;

    /**
     * Default free memory trigger. (5 Mega Bytes)
     */
    private static final long DEFAULT_FREE_MEM_THRESHOLD = 5120000;

    /**
     * Default total memory trigger. (25 Mega Bytes)
     */
    private static final long DEFAULT_TOT_MEM_THRESHOLD = 25600000;

    /**
     * 'Global' garbage collection frequency
     */
    private static final int GC_FREQUENCY = 
        Integer.getInteger("pnm.util.gcFreq", 
        DEFAULT_GC_FREQUENCY).intValue();       

    /**
     * 'Global' trigger for garbage collection 
     * based on FREE memory usage
     */
    private static final long GC_FREE_MEM_THRESHOLD = 
        Long.getLong("pnm.util.gcFreeMemThres", 
        DEFAULT_FREE_MEM_THRESHOLD).longValue();

    /**
     * 'Global' trigger for garbage collection 
     * based on TOTAL memory usage
     */
    private static final long GC_TOT_MEM_THRESHOLD = 
        Long.getLong("pnm.util.gcTotalMemThres", 
        DEFAULT_TOT_MEM_THRESHOLD).longValue();

    /**
     * Gc instance.
     */
    private static GarbageCollector c_gc = new GarbageCollector();

    /**
     * Thread for Garbage collection.
     */
    private Thread m_gcThread;

    /**
     * If true, then continue loop to run garbage collection, 
     * otherwise, exit loop.
     */
    private boolean m_runGC = true;

    /**
     * Event type timer object. 
     * Used to trigger event to 
     * run garbage collection
     */
    private Timer m_timer;

    /**
     *  Constructor.  
     *  Creates the garbage collection thread.
     */
    protected GarbageCollector()
    {
        Audit.audit (102, FILE, "Garbage Collector constructor");
        m_gcThread = new Thread(this);
    }

    /**
     * Finalize object.
     */
    public void finalize() 
    {
        m_runGC = false;
        // Throws NullPointerException if run never started, because the timer is created only
        // inside run.
        m_timer.stop();
    }

    /**
     * Return Gc instance.
     *
     * @return Gc instance.
     */
    public static GarbageCollector getInstance() 
    {
        return c_gc;
    }

    /**
     * Turn on garbage collection.
     */
    public void start() 
    {
        Audit.audit (102, FILE, "Starting Garbage Collection");
        m_runGC = true;
        // A Thread can be started only once, so calling start again, even after stop, throws
        // IllegalThreadStateException.
        m_gcThread.start();
    }

    /**
     * Stop garbage collection.
     */
    public void stop() 
    {
        Audit.audit (102, FILE, "Stopping Garbage Collection");
        m_runGC = false;
    }

    /**
     * Garbage collection loop; waits for a timer notification between checks.
     */
    public void run() 
    {
        Audit.audit (102, FILE, "Garbage Collection thread running!");
        long freeMemory;
        long totalMemory;

        // A Swing Timer fires on the event dispatch thread; actionPerformed only notifies, so the
        // checks themselves run on this thread.
        m_timer = new Timer(GC_FREQUENCY, this);

        while (m_runGC) 
        {
            freeMemory =  Runtime.getRuntime().freeMemory();
            totalMemory = Runtime.getRuntime().totalMemory();

            Audit.audit (103, FILE, 
                "Total memory in JVM: " + totalMemory);

            Audit.audit (103, FILE, "Amount of memory currently free: " + freeMemory);

            // Either condition triggers collection; with the defaults, free memory at or below
            // 5,120,000 bytes or a heap at or above 25,600,000 bytes.
            if (freeMemory <= GC_FREE_MEM_THRESHOLD
            || totalMemory >=  GC_TOT_MEM_THRESHOLD)
            {
                Audit.audit (103, FILE, "Salvaging memory ...");
                System.gc();

                freeMemory = Runtime.getRuntime().freeMemory();
                Audit.audit (103, FILE, "New free memory amount: " + freeMemory);
            }

            synchronized(this)
            {
                try 
                {
                    // Restarting the timer just before waiting means each interval is measured
                    // from the end of the previous check; for example, with the default 300000 ms,
                    // checks fall about 5 minutes apart.
                    m_timer.restart();
                    // The wait returns only on a timer notify, so stop takes effect only after the
                    // next tick ends the wait and the loop re-tests m_runGC.
                    wait();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Event callback method.
     * Notify thread to run garbage collection.
     *
     * @param event Timer event object.
     */
    public void actionPerformed(ActionEvent event)
    {
        Audit.audit (103, FILE, "received timer notification");

        synchronized(this)
        {
            notify();
        }
    }
}
