/*
 * Keeps whole-file locks on named files for the running program, so that a path stays locked until
 * it is unlocked or the program exits. A single shared instance owns a synchronized map from each
 * path string to the FileLock taken on it. lockResource and tryLockResource add entries, while
 * unlock and cleanUp release each lock, close its channel and drop the entry. isResourceLocked
 * probes a path by taking a lock and releasing it at once. The constructor hands cleanUp to
 * ExitHookHandler as an exit command.
 */
package pnm.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class ResourceLocker
{
  private static final PnmLogger LOG = PnmLogger.getPnmLogger(ResourceLocker.class);
  private static ResourceLocker m_oInstance = null;
  /**
   * Maps resource path to the FileLock held on it; it is static but only created by the
   * constructor, so the instance methods depend on getInstance having run.
   */
  private static Map c_mapResources = null;

  public static ResourceLocker getInstance()
  {
    LOG.enter("getInstance");
    // The instance is created lazily on the first call and reused afterwards.
    if (null == m_oInstance)
    {
      m_oInstance = new ResourceLocker();
    }

    LOG.exit("getInstance", m_oInstance);
    return m_oInstance;
  }

  private ResourceLocker()
  {
    LOG.enter("ResourceLocker");
    // The TreeMap keeps names sorted; the synchronized wrapper guards single calls, but iterating
    // it needs an explicit lock on the map, as done in cleanUp.
    c_mapResources = Collections.synchronizedMap(new TreeMap());

    ExitHookHandler.getInstance().pushBack(new ExitHookHandler.ExitCommand() {
      public void exit()
      {
        LOG.enter("exit");
        ResourceLocker.this.cleanUp();
        LOG.exit("exit");
      }
    });

    LOG.exit("ResourceLocker");
  }

  public RandomAccessFile lockResource(String p_sResourceName)
  {
    LOG.enter("lockResource", new Object[]{ p_sResourceName });
    RandomAccessFile rOutFile = null;
    // A null, empty or already held name skips locking, and null is returned.
    if ((null != p_sResourceName) &&
          (0 < p_sResourceName.length()) &&
            (false == c_mapResources.containsKey(p_sResourceName)))
    {
      // Opening in "rw" mode creates the file when it is missing; a path that cannot be opened
      // raises FileNotFoundException, which is logged below, and null is returned.
      File fResource = new File(p_sResourceName);

      try
      {
        // will create a new descriptor for this resource...
        rOutFile = new RandomAccessFile(fResource, "rw");
        FileChannel oFileChannel = rOutFile.getChannel();
        FileLock oFileLockForResource = null;

        // lock() blocks until no other program holds a lock on the file.
        try
        {
          // will lock the whole file
          oFileLockForResource = oFileChannel.lock();
        }
        catch (IOException e)
        {
          LOG.error("isLocked - locking resource failed!", e);
        }
        finally
        {
          // On failure both channel and file are closed and the caller gets null; on success they
          // stay open, because a FileLock is valid only while its channel is open.
          if (null == oFileLockForResource)
          {
            oFileChannel.close();
            rOutFile.close();
            rOutFile = null;
          }
          else
          {
            c_mapResources.put(p_sResourceName, oFileLockForResource);
          }
        }
      }
      catch (FileNotFoundException e)
      {
        LOG.warn("isLocked - lock was released on resource", e);
      }
      catch (IOException ee)
      {
        LOG.warn("isLocked - exception was thrown while lock was checked", ee);
      }
    }

    LOG.exit("lockResource", rOutFile);
    return rOutFile;
  }

  public boolean unlock(String p_sResourceName)
  {
    LOG.enter("unlock", new Object[]{ p_sResourceName });
    // Stays true when nothing was held for the name; it becomes false only when releasing or
    // closing throws.
    boolean boolOut = true;

    if (null != c_mapResources)
    {
      if ((null != p_sResourceName) && (0 < p_sResourceName.length()))
      {
        FileLock oLockFile = null;

        if (null != (oLockFile = (FileLock)c_mapResources.get(p_sResourceName)))
        {
          try
          {
            if (true == oLockFile.isValid())
            {
              oLockFile.release();
              oLockFile.channel().close();
            }
          }
          catch (IOException e)
          {
            LOG.error("unlockConnection - exception was thrown while lock was released", e);
            boolOut = false;
          }

          // The entry is removed even after a failed release, so the name can be locked again.
          c_mapResources.remove(p_sResourceName);
        }
      }
    }

    LOG.exit("unlock", Boolean.valueOf(boolOut));
    return boolOut;
  }

  public boolean tryLockResource(String p_sResourceName)
  {
    LOG.enter("tryLockResource", new Object[]{ p_sResourceName });
    boolean boolOut = true;
    // A null, empty or already held name returns true without taking a new lock.
    if ((null != p_sResourceName) && (0 < p_sResourceName.length()) &&
            (false == c_mapResources.containsKey(p_sResourceName)))
    {
      File fResource = new File(p_sResourceName);
      // tryLock does not wait; null means another holder has the file or it could not be opened.
      FileLock aTestLock = tryLock(fResource);

      if (null != aTestLock)
      {
        c_mapResources.put(p_sResourceName, aTestLock);
      }
      else
      {
        boolOut = false;
      }
    }

    LOG.exit("tryLockResource", Boolean.valueOf(boolOut));
    return boolOut;
  }

  public boolean isResourceLocked(String p_sResourceName)
  {
    LOG.enter("isResourceLocked", new Object[]{ p_sResourceName });
    boolean boolReturnVal = true;

    if (false == c_mapResources.containsKey(p_sResourceName))
    {
      File fResource = new File(p_sResourceName);
      // The probe lock is released and its channel closed right away; if no lock could be taken,
      // the result stays true.
      FileLock aTestLock = tryLock(fResource);

      if (null != aTestLock)
      {
        try
        {
          if (true == aTestLock.isValid())
          {
            aTestLock.release();
            aTestLock.channel().close();
          }

          boolReturnVal = false;
        }
        catch (IOException e)
        {
          LOG.error("isResourceLocked - excpetion was thrown while connection was locked", e);
          boolReturnVal = false;
        }
        finally
        {
          boolReturnVal = false;
        }
      }
    }
    else
    {
      boolReturnVal = false;
    }

    LOG.exit("isResourceLocked", Boolean.valueOf(boolReturnVal));
    return boolReturnVal;
  }

  protected FileLock tryLock(File p_fResource)
  {
    LOG.enter("isLocked", new Object[]{ p_fResource });
    FileLock oFileLockForResource = null;

    try
    {
      // will open resource with read and write access
      RandomAccessFile rTempFile = new RandomAccessFile(p_fResource, "rw");
      FileChannel oFileChannel = rTempFile.getChannel();

      try
      {
        // will try to lock the whole file
        oFileLockForResource = oFileChannel.tryLock();
      }
      catch (IOException e)
      {
        LOG.error("isLocked - locking resource failed!", e);
        oFileLockForResource = null;
      }
      finally
      {
        // The channel is closed only when no lock was obtained; otherwise the caller owns the open
        // channel and closes it through lock.channel().
        if (null == oFileLockForResource)
        {
          oFileChannel.close();
        }
      }
    }
    catch (FileNotFoundException e)
    {
      LOG.warn("isLocked - lock was released on resource", e);
      oFileLockForResource = null;
    }
    catch (IOException ee)
    {
      LOG.warn("isLocked - exception was thrown while lock was checked", ee);
      oFileLockForResource = null;
    }

    LOG.exit("isLocked", oFileLockForResource);
    return oFileLockForResource;
  }

  protected void cleanUp()
  {
    LOG.enter("cleanUp");
    if (null != c_mapResources)
    {
      // Iterating a synchronizedMap view requires holding the map's own monitor, so that no put or
      // remove runs during the loop.
      synchronized (c_mapResources)
      {
        FileLock oLockFile = null;
        Iterator itrLocks = c_mapResources.values().iterator();
        while (itrLocks.hasNext())
        {
          oLockFile = (FileLock)itrLocks.next();

          if (null != oLockFile)
          {
            try
            {
              oLockFile.release();
              oLockFile.channel().close();
            }
            catch (IOException e)
            {
              LOG.error("cleanUp - lock release is not possible", e);
            }
          }
        }
        // The map is cleared after the loop, so entries whose release threw are dropped as well.
        c_mapResources.clear();
      }
    }
    LOG.exit("cleanUp");
  }
}
