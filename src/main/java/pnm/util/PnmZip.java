package pnm.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;

import pnm.ui.PnmDialog;
import pnm.ui.progressindicator.ProgressIndicator;
import pnm.ui.progressindicator.ProgressIndicatorDefaultStep;

/**
 *	Everything has to be static!!!
 *
 */
public class PnmZip
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(PnmZip.class); 

	private static final int BUFFER_SIZE = 2048;

	private static final PnmZipperObservable ZIPPER_OBSERVABLE = new PnmZipperObservable(); 
	private static final ZipProgressIndicatorObservable ZIP_PROG_IND_OBSERVABLE = new ZipProgressIndicatorObservable();

	/**
	 * This class turns PnmZipperObservable messages into progress display: one step per file and
	 * NUMBER_OF_SUBSTEPS substeps per step.
	 */
	private static class ZipProgressIndicator extends ProgressIndicator implements Observer
	{
		private final PnmLogger LOG = PnmLogger.getPnmLogger(ZipProgressIndicator.class); 

		public static final String PROGRESS_INDICATOR_FAIL_MESSAGE = "Operation failed";
		public static final int NUMBER_OF_SUBSTEPS = 40;

		/**
		 * Constructor 
		 * 
		 * @param p_arrsToBeZiped file names which are to be included in new ZIP file
		 */
		public ZipProgressIndicator(String[] p_arrsToBeZiped)
		{
			LOG.enter("ZipProgressIndicator");

			ProgressIndicatorDefaultStep oStep;
			setOperationName("Create zip file");

			String sFileName;

			// One step per file, each step split into NUMBER_OF_SUBSTEPS substeps
			for (int i = 0; i < p_arrsToBeZiped.length; i++)
			{
				sFileName = new File(p_arrsToBeZiped[i]).getName();

				oStep = new ProgressIndicatorDefaultStep(sFileName, NUMBER_OF_SUBSTEPS);
				addOperationStep(oStep);

				// This is called once for every file, so the status left in place names the last
				// file in the array.
				setOperationStatusInProgress("Zipping " + sFileName);
			} // for

		    // This pushes one step at construction time without showing anything. It only puts the
		    // indicator into a started state.
		    postInit();
						
			LOG.exit("ZipProgressIndicator");
		}

	    protected void disposeProgressIndicator()
	    {
	        LOG.enter("disposeProgressIndicator");
	        
	        if (null != m_dlgProgressIndicator)
	        {
	            m_dlgProgressIndicator.dispose();
	            // The PnmDialog dispatcher is cleared together with the dialog.
	            PnmDialog.setDispatcher(null); 
	            // Listeners on the shared observable learn that the dialog was disposed. This
	            // happens only if a dialog was actually created.
	            ZIP_PROG_IND_OBSERVABLE.sendMessage(ZipProgressIndicatorObservable.CLOSE_ZIP_PROGRESS_INDICATOR);
	        }
	        
	        LOG.exit("disposeProgressIndicator");
	    }
		
		/**
			 * If ProgressIndicator needs some post init code, post init is placed here.
			 * ProgressIndicator is only initiated and nothing is displayed!
			 */
			public void postInit()
			{
				LOG.enter("postInit");
				
				// Only to initiate ProgressIndicator
				pushProgressStep();
				LOG.exit("postInit");
			} // postInit
			
			/* (non-Javadoc)
			 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
			 */
			public void update(Observable p_oObservable, Object p_oMessage)
			{
				LOG.enter("update", new Object[]{p_oObservable, p_oMessage});

				// The checks run in a fixed order. The keyword messages must be tested before the
				// catch-all String branch, because that branch treats any other text as the zip
				// path.
				if (p_oObservable instanceof PnmZipperObservable)
				{
					// The keywords are compared without regard to case. Any other message that
					// happens to equal one of them would be taken as that command.
					if (p_oMessage.toString().equalsIgnoreCase(PnmZipperObservable.SHOW))
					{
						showZipProgressIndicator();
					}
					// Increment progress indicator
					else if (p_oMessage.toString().equalsIgnoreCase(PnmZipperObservable.PUSH_STEP))
					{
						pushProgressStep();
					}
					// Increment progress indicator at substep level
					else if (p_oMessage.toString().equalsIgnoreCase(PnmZipperObservable.PUSH_SUBSTEP))
					{
						pushProgressSubStep();
					}
					else if (p_oMessage.toString().equalsIgnoreCase(PnmZipperObservable.FAILURE))
					{
						setOperationStatusFailed(PROGRESS_INDICATOR_FAIL_MESSAGE);				
					}
					// Any other message is the final one carrying the zip path
					else if (p_oMessage instanceof String)
					{
						closeZipProgressIndicator(p_oMessage.toString());
					}
				} // if
								
				LOG.exit("update");
			} // update
			
			/**
			 * Closes ProgressIndicator
			 * 
			 * @param p_sZipPath zip path to display
			 */
			private void closeZipProgressIndicator(String p_sZipPath)
			{
				LOG.enter("closeZipProgressIndicator", new Object[]{p_sZipPath});
				// ProgressIndicator can be closed if it was shown
				if (isShown())
				{
					setOperationStatusDone("Zipping has been finished successfully at: " + p_sZipPath.toString());
					closeProgressIndicator();
				}
				LOG.exit("closeZipProgressIndicator");
			} // closeZipProgressIndicator
			
			/**
			 * Shows ProgressIndicator
			 *
			 */
			private void showZipProgressIndicator()
			{
				LOG.enter("showZipProgressIndicator");
				showProgressIndicator(EngineUtilities.getMainApplicationWindow());
				LOG.exit("showZipProgressIndicator");
			}			
	}
	
	/**
	 * Messages are plain strings. Any string other than the keyword constants is taken as the
	 * final zip path.
	 */
	public static class PnmZipperObservable extends Observable {
		private final PnmLogger LOG = PnmLogger.getPnmLogger(PnmZipperObservable.class); 		
		
		public final static String SHOW = "Show";
		public final static String PUSH_SUBSTEP = "Push SubStep";
		public final static String PUSH_STEP = "Push Step";
		
		public final static String SUCCESS = "Success";
		public final static String FAILURE = "Failure";
		
		public void sendMessage(String p_sMessage) {
			LOG.enter("sendMessage", new Object[]{p_sMessage});
			setChanged();
			notifyObservers(p_sMessage);
			LOG.exit("sendMessage");
		}
	} //PnmZipperObservable
	
	/**
	 * This announces that the zip progress dialog has been disposed.
	 */
	public static final class ZipProgressIndicatorObservable extends Observable
	{
		private final PnmLogger LOG = PnmLogger.getPnmLogger(ZipProgressIndicatorObservable.class); 		

		public final static String CLOSE_ZIP_PROGRESS_INDICATOR = "ZipProgressIndicatorClosed";

		public void sendMessage(String p_sMessage) {
			LOG.enter("sendMessage", new Object[]{p_sMessage});
			setChanged();
			notifyObservers(p_sMessage);
			LOG.exit("sendMessage");
		}

	} //ZipProgressIndicatorObservable

	public static ZipProgressIndicatorObservable getZipProgressIndicatorObservable() {
		return ZIP_PROG_IND_OBSERVABLE;
	}
	
	/**
	 * Returns oZipperObservable.
	 * @return ZipperObservable
	 */
	public static PnmZipperObservable getPnmZipperObservable() {
		return ZIPPER_OBSERVABLE;
	} //getPnmZipperObservable

	/**
	 * Loads properties from file inside ZIP file
	 * 
	 * @param p_sZipFile ZIP file name
	 * @param p_sFileName File name which content will be loaded into Properties
	 * @param p_oProperties Properties
	 * @return True if properties were loaded, false otherwise
	 */
	public static boolean loadProperties(String p_sZipFile, String p_sFileName, Properties p_oProperties)
	{
		LOG.enter("loadProperties", new Object[]{p_sZipFile, p_sFileName, p_oProperties});
		// This stays true unless an IOException is caught.
		boolean bRes = true;
		
		try 
		{
			InputStream oInputStream = PnmZip.getInputStreamForEntry(p_sZipFile, p_sFileName);
			// On an IOException the stream is not closed. Properties loaded before the error stay
			// in p_oProperties.
			p_oProperties.load(oInputStream);
			oInputStream.close();
		}
		catch (IOException oIOE)
		{
		    LOG.error("loadProperties - Couldn't load " + p_sFileName + " from " + p_sZipFile, oIOE);
			bRes = false;
		}
		
		LOG.exit("loadProperties", Boolean.valueOf(bRes));
		return bRes;
	} //loadProperties
	
	/**
	 * Loads ImageIcon from file inside ZIP file
	 * 
	 * @param p_sZipFile ZIP file
	 * @param p_sImageFileName File name
	 * @return ImageIcon
	 */
	public static ImageIcon loadImageIcon(String p_sZipFile, String p_sImageFileName)
	{
		LOG.enter("loadImageIcon", new Object[]{p_sZipFile, p_sImageFileName});
		ImageIcon oImageIcon = null; 
		try 
		{
		    // The entry is looked up as a file, not a directory, using the same name fallback as
		    // getEntryByName.
		    ZipFile oLookupZipFile = new ZipFile(p_sZipFile);
		    ZipEntry oZipEntry;
		    try
		    {
		        oZipEntry = PnmZip.getEntryByName(oLookupZipFile, p_sImageFileName, false);
		    }
		    finally
		    {
		        oLookupZipFile.close();
		    }
		    // getSize() is -1 when the archive does not record the size. The cast assumes the
		    // entry fits in an int.
		    int iSize = (int) oZipEntry.getSize();
		
		    if(iSize == -1)
		    {
		        LOG.error("loadImageIcon - Couldn't determine size of: " + p_sImageFileName);
		    }
		    else
		    {
		        byte arrbImageData[] = new byte[iSize];
		        
		        // The archive is opened a second time to get the entry stream.
		        InputStream oInputStream = PnmZip.getInputStreamForEntry(p_sZipFile, p_sImageFileName);
		        
				oInputStream.read(arrbImageData);
				oInputStream.close();
				
				oImageIcon = new ImageIcon(arrbImageData);
		    } // else
		}
		catch (IOException oIOE)
		{
		    LOG.error("loadImageIcon - Couldn't load " + p_sImageFileName + " from " + p_sZipFile, oIOE);
		}
		
		LOG.exit("loadImageIcon", oImageIcon);
		return oImageIcon;
	} //loadImageIcon
	
	/**
	 * Zips all files from array
	 * 
	 * @param sZipFileName - Output Zip file
	 * @param arrsFiles - String array with files which will be zipped
	 * @return	true if files were zipped, false otherwise
	 */
	public static boolean zip(String sZipFileName, String[] arrsFiles)
	{
	    LOG.enter("zip", new Object[] {sZipFileName, arrsFiles});
	    boolean bRetVal = zip(sZipFileName, arrsFiles, false);
	    LOG.exit("zip", Boolean.valueOf(bRetVal));
	    return bRetVal;
	}
	
    /**
	 * Zips specified files in passed zipped file
	 * 
	 * @param sZipFileName - Output Zip file
	 * @param arrsFiles - String array with files which will be zipped
	 * @param bShowProgressIndicator - determine does ProgressIndicator will be shown
	 * @return	true if files were zipped, false otherwise
	 */
	public static boolean zip(String sZipFileName, String[] arrsFiles, boolean bShowProgressIndicator)
	{
		LOG.enter("zip", new Object[] {sZipFileName, arrsFiles, Boolean.valueOf(bShowProgressIndicator)});
		
		boolean bAreFilesZipped = false;
        boolean bAreStreamsClosed = false;
		
		ZipOutputStream oZipOutStream = null;
		FileInputStream oFileInStream = null;
		BufferedInputStream oBufferedFileInStream = null;

        // Sort files before zipping
        Arrays.sort(arrsFiles);

        // The indicator is built after sorting, so its steps follow the same order as the loop
        // that pushes them.
        ZipProgressIndicator pi = new ZipProgressIndicator(arrsFiles);
        
        // Adding observer
        ZIPPER_OBSERVABLE.addObserver(pi);
        // Without SHOW the indicator is never displayed. closeZipProgressIndicator then skips the
        // done status because isShown() is false.
        if (bShowProgressIndicator == true)
        {
            ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.SHOW);
        }
        
        int iBytesRead = 0;

        // ZipOutputStream rejects a second entry with the same name, so each parent directory is
        // written only once, however many files share it.
        Vector vecZipFilesDirectories = new Vector();    // Avoid adding directory twice and possible exceptions
        	      
		try
		{
		    // Created new ZIP output stream
		    oZipOutStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(sZipFileName)));										

		    // Adding files into ZIP file
		    for (int i = 0; i < arrsFiles.length; i++)
			{
			    long lFileSize = new File(arrsFiles[i]).length();
			    oFileInStream = new FileInputStream(arrsFiles[i]);
			    oBufferedFileInStream = new BufferedInputStream(oFileInStream);				

			    // Adding directory for file 
				String sDirectory = new File(arrsFiles[i]).getParent();					
				
				if (null != sDirectory)
				{
					if (!vecZipFilesDirectories.contains(sDirectory))
					{	
					    // The directory entry name ends in the platform separator and the file
					    // entries keep the path exactly as passed in, including any leading
					    // separator.
					    oZipOutStream.putNextEntry(new ZipEntry(sDirectory + File.separator));
					    oZipOutStream.closeEntry(); 				
					    vecZipFilesDirectories.addElement(sDirectory);
					}				
				}
				
				// Adding file into ZIP file
				oZipOutStream.putNextEntry(new ZipEntry(arrsFiles[i]));					

				// Defines size of buffer for file reading, based on "steps" defined for ProgressIndicator
				int iBufferSize = (int) (lFileSize / ZipProgressIndicator.NUMBER_OF_SUBSTEPS);
				if (iBufferSize <= 0) iBufferSize = BUFFER_SIZE;

				byte[] arrbData = new byte[iBufferSize];

				// A zero-length file is never read into the buffer, so it sends no substep, only
				// the PUSH_STEP below.
				while (0 < (iBytesRead = oBufferedFileInStream.read(arrbData)))			
				{
				    oZipOutStream.write(arrbData, 0, iBytesRead);
				    // Push substep
					ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.PUSH_SUBSTEP);
				}

				oZipOutStream.closeEntry();
				oBufferedFileInStream.close();
				oFileInStream.close();

				// Push step to the next file's (postInit started the first one)
				if (i < arrsFiles.length - 1)
					ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.PUSH_STEP);
			}
		    
		    bAreFilesZipped = true;
		    // This is set only when every file was written. Any failure while closing the streams
		    // in finally clears it again.
		    bAreStreamsClosed = true;
		}
		catch (FileNotFoundException oFNFE)
		{
			// pi is always non-null here, so FAILURE is always sent.
			if (null != pi)
			{
				ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
			}
		    LOG.error("zip - Exception was thrown!", oFNFE);		    
		}
		catch (IOException oIOE)
		{
			if (null != pi)
			{
				ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
			}
			LOG.error("zip - Exception was thrown!", oIOE);
		}
		finally
		{
			// Cleaning resources
			if (null != oZipOutStream)
			{
				// The zip stream is closed first so its central directory is written. The input
				// streams are closed afterwards and may already be closed by the loop.
				try
				{
					oZipOutStream.close();
				}
				catch (IOException e)
				{
					bAreStreamsClosed = false;
					if (null != pi)
					{
						ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
					}
					LOG.error("zip - Exception was thrown for oZipOutStream!", e);
				}
				
			}

			if (null != oBufferedFileInStream)
			{
				try
				{
					oBufferedFileInStream.close();
				}
				catch (IOException e)
				{
					bAreStreamsClosed = false;
					if (null != pi)
					{
						ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
					}
					LOG.error("zip - Exception was thrown for oBufferedFileInStream!", e);						
				}				
			}	
			
			if (null != oFileInStream) 
			{
				try
				{
					oFileInStream.close();
				}
				catch (IOException oIOE)
				{
					bAreStreamsClosed = false;
					if (null != pi)
					{
						ZIPPER_OBSERVABLE.sendMessage(PnmZipperObservable.FAILURE);
					}
					LOG.error("zip - Exception was thrown for oFileInStream!", oIOE);						
				}	
			}	
		}		
		
		// On failure no final message is sent. The indicator is left with the FAILURE status.
		if(bAreStreamsClosed)
		{
		    // This message matches none of the keyword constants, so the observer takes it as the
		    // final message and shows it as the zip path.
		    ZIPPER_OBSERVABLE.sendMessage(sZipFileName + "\nSelect " + "OK" + " button to close application.");
		} // if

		// No events should be monitored after notification of update method of observer object
		ZIPPER_OBSERVABLE.deleteObserver(pi);
		
		LOG.exit("zip", Boolean.valueOf(bAreFilesZipped));
		return bAreFilesZipped;
	}

    /**
     * Unzips ZIP file into specified directory
     * 
     * @param sZipFileName File name
     * @param sTempDirectory Directory where file will be unpacked
     * @return boolean True if file was unzipped
     */

    synchronized public static boolean unzip(String sZipFileName, String sTempDirectory)
    {
        LOG.enter("unzip", new Object[] {sZipFileName, sTempDirectory});
        // The exit is logged before the work runs. The overload does not delete the files on exit.
        LOG.exit("unzip");
        return unzip(sZipFileName, sTempDirectory, false);
    }
    
	/**
	 * Unzips entry into target file
	 * 
     * @param oZipFile ZipFile object initialized with ZIP file name
	 * @param oZipEntry ZIP entry to unzip
	 * @param sTargetFileFullPath Path to the unzipped file
     * @param bDeleteOnExit If true, the unzipped file will be deleted on exit
     * @throws IOException
	 */
	private static void unzipEntry(ZipFile oZipFile, ZipEntry oZipEntry, String sTargetFileFullPath, boolean bDeleteOnExit) throws IOException
	{
		LOG.enter("unzipEntry", new Object[] {oZipFile, oZipEntry, sTargetFileFullPath, Boolean.valueOf(bDeleteOnExit)});

		// With any null argument this only logs and returns. No exception is thrown, so unzipFile
		// still reports success.
		if (null != oZipFile && null != oZipEntry && null != sTargetFileFullPath)
		{		    
		    LOG.trace("unzipEntry - Extracting: " + oZipEntry.getName() + " from archive: " + oZipFile.getName());
	
		    File oUnzippedFile = new File(sTargetFileFullPath);
		    // Registration happens before the file exists. Java deletes registered files in
		    // reverse order of registration, so files inside a directory are removed before the
		    // directory when entries come directory first.
		    if (bDeleteOnExit) oUnzippedFile.deleteOnExit();
		    
		    if (oZipEntry.isDirectory())
		    {
		        // mkdirs also creates missing parents, as zip writes a directory entry only for a
		        // file's own folder; its result is not checked.
		        oUnzippedFile.mkdirs();
		    }
		    else
		    {
		    	InputStream oZIPFileStream = null;
			    FileOutputStream oOutputFileStream = null;	
			    BufferedInputStream oBufferedZIPStream = null;
			    BufferedOutputStream oBufferedOutputFileStream = null;				    

			    File oParentDirectory = oUnzippedFile.getParentFile();
			    if (null != oParentDirectory) oParentDirectory.mkdirs();

			    oOutputFileStream = new FileOutputStream(oUnzippedFile);
			    oBufferedOutputFileStream = new BufferedOutputStream(oOutputFileStream);
			    
			    // getSize() is -1 when the size is unknown. That value, and zero, fall back to
			    // BUFFER_SIZE. Otherwise the buffer is as large as the whole entry.
			    int iZipEntrySize = (int) oZipEntry.getSize();
			    if (iZipEntrySize <= 0) iZipEntrySize = BUFFER_SIZE;
			    
			    oZIPFileStream = oZipFile.getInputStream(oZipEntry);
			    oBufferedZIPStream = new BufferedInputStream(oZIPFileStream);
			    
			    int iReadBytes;
			    byte[] arrbBuffer = new byte[iZipEntrySize];					
	
			    // read returns -1 at the end of the stream. A zero-byte read simply writes
			    // nothing.
			    while ((iReadBytes = oBufferedZIPStream.read(arrbBuffer)) >= 0)
			    {
			        oBufferedOutputFileStream.write(arrbBuffer, 0, iReadBytes);
			    }
			    
			    oBufferedZIPStream.close();
			    oZIPFileStream.close();
	
			    oBufferedOutputFileStream.flush();
			    oBufferedOutputFileStream.close();
			    oOutputFileStream.close();			    
		    } // if
		}
		else
		{
		    LOG.error("unzipEntry - Entry parameters are empty!");
		} // if

		LOG.exit("unzipEntry");
	} // unzipEntry
	
    /**
	 * Unzip an entry from ZIP file into specified location
	 * @param sZipFileName ZIP file to unzip
	 * @param sEntryName Entry name to unzip
	 * @param sTargetLocation Unzipped file/directory location
	 * @param bDeleteOnExit If true, the unzipped file will be deleted on exit
	 * @return True if unzip was successful
	 */
    public static boolean unzipFile(String sZipFileName, String sEntryName, String sTargetLocation, boolean bDeleteOnExit)
	{
	    LOG.enter("unzipFile", new Object[] {sZipFileName, sEntryName, sTargetLocation, Boolean.valueOf(bDeleteOnExit)});	    	    	    
	    
	    boolean bIsSuccessful = false;

		if (null != sZipFileName && null != sEntryName && null != sTargetLocation)
		{						
		    ZipFile oZipFile = null;		    
		    
		    try 
		    {
		        oZipFile = new ZipFile(sZipFileName);
				ZipEntry oEntry = getEntryByName(oZipFile, sEntryName, false);
				
				unzipEntry(oZipFile, oEntry, sTargetLocation, bDeleteOnExit);
				bIsSuccessful = true;
			} 
		    catch (IOException oIOE)
			{
				LOG.error("unzipFile - Exception was thrown", oIOE);									
			} 
		    finally
			{
			    if (null != oZipFile)
				{
			        try
			        {
			            oZipFile.close();				        
			        }
			        catch (IOException oIOE)
			        {
						LOG.error("unzipFile - Exception was thrown!", oIOE);						
			        }			        
				}
			}
		}
		else
		{
		    LOG.error("unzipFile - Entry parameters were not provided!");
		}
		
		LOG.exit("unzipFile", Boolean.valueOf(bIsSuccessful));
		return bIsSuccessful;
	} // unzipFile
    
    /**
	 * Unzips ZIP file into specified directory
	 * @param sZipFileName ZIP file to unzip
	 * @param sTargetDirectory Target directory
	 * @param bDeleteOnExit If true, files will be deleted on exit
	 * @return True if unzip was successful
	 */
    public static boolean unzip(String sZipFileName, String sTargetDirectory, boolean bDeleteOnExit)
	{
	    LOG.enter("unzip", new Object[] {sZipFileName, sTargetDirectory, Boolean.valueOf(bDeleteOnExit)});	    	    	    
	    
	    boolean bIsSuccessful = false;
	    
		if (null != sZipFileName && null != sTargetDirectory)
		{			
			Enumeration oZipEntries;
			ZipFile oZipFile = null;
			
			try 
			{
			    oZipFile = new ZipFile(sZipFileName);
				oZipEntries = oZipFile.entries();
				
				while (oZipEntries.hasMoreElements())
				{
					ZipEntry oZipEntry = (ZipEntry) oZipEntries.nextElement();

					// The entry name is appended as stored in the archive, so it may hold "..",
					// separators or a leading separator; the check below sees the combined path.
					String sTargetFileFullPath = sTargetDirectory + File.separator + oZipEntry.getName();
					// Every entry is checked before anything is written for it. The first entry
					// that resolves outside the target aborts the loop, and the method returns
					// false. Entries extracted before it stay on disk.
					if (!isInsideDirectory(sTargetDirectory, sTargetFileFullPath))
					{
						throw new IOException("unzip - Entry " + oZipEntry.getName() + " is outside of target directory " + sTargetDirectory);
					}
					unzipEntry(oZipFile, oZipEntry, sTargetFileFullPath, bDeleteOnExit);						
				}
				
				bIsSuccessful = true;
			} 
			catch (IOException oIOE)
			{
				LOG.error("unzip - Exception was thrown", oIOE);									
			} 
			finally
			{
			    if (null != oZipFile)
				{
			        try
			        {
			            oZipFile.close();				        
			        }
			        catch (IOException oIOE)
			        {
						LOG.error("unzip - Exception was thrown!", oIOE);						
			        }			        
				}
			}
		}
		else
		{
		    LOG.error("unzip - Input parameters are empty!");
		}
		
		LOG.exit("unzip", Boolean.valueOf(bIsSuccessful));
		return bIsSuccessful;		
	} // unzip

	/**
	 * Checks that a path lies within a directory
	 * 
	 * @param sDirectory Directory
	 * @param sPath Path to check
	 * @return True if the path is the directory itself or lies below it
	 * @throws IOException
	 */
	private static boolean isInsideDirectory(String sDirectory, String sPath) throws IOException
	{
		// Canonical paths resolve "..", "." and symbolic links, so an entry such as "../x" is
		// judged by where it really lands rather than by its spelling.
		String sBase = new File(sDirectory + File.separator).getCanonicalPath();
		String sTarget = new File(sPath).getCanonicalPath();
		// The target directory itself counts as inside, so an entry that resolves to the directory
		// is accepted.
		if (sTarget.equals(sBase)) return true;
		// The trailing separator keeps a sibling with a shared prefix out: with base "/tmp/out",
		// the path "/tmp/outer/f" would pass a bare startsWith but fails against "/tmp/out/".
		if (!sBase.endsWith(File.separator)) sBase += File.separator;
		return sTarget.startsWith(sBase);
	} // isInsideDirectory
	
	/**
	 * Returns entry by name
	 * 
	 * @param p_oZipFile ZipFile where we demand entry
	 * @param p_sEntryName Entry to find
	 * @param p_bIsDirectory Is it directory we looking for
	 * @return ZipEntry
	 * @throws IOException
	 */
	private static ZipEntry getEntryByName(ZipFile p_oZipFile, String p_sEntryName, boolean p_bIsDirectory) throws IOException
	{
	    LOG.enter("getEntryByName", new Object[] {p_oZipFile, p_sEntryName, Boolean.valueOf(p_bIsDirectory)});
		ZipEntry oZipEntry = null;
		
		if (null != p_oZipFile)
		{
		    // The exact name is tried first, and it matches whether or not the entry is a
		    // directory. The directory flag applies only to the fallback search.
		    oZipEntry = p_oZipFile.getEntry(p_sEntryName);

			// Now search for a file with same name and different directory
			// NOTE: If any files with same names can be located, only first one found will be returned!!!
			if (oZipEntry == null)
			{
				File oZipEntryFile = new File(p_sEntryName);
			    String sFileNameToLookFor = oZipEntryFile.getName();

			    Enumeration oZipEntries = p_oZipFile.entries();
				// The fallback compares only the last path component, ignoring case, in archive
				// order. For example, "a/B.txt" can match "x/y/b.txt".
				while (oZipEntries.hasMoreElements())
				{
					ZipEntry oCandidate = (ZipEntry) oZipEntries.nextElement();
					if (null != oCandidate
					        && oCandidate.isDirectory() == p_bIsDirectory
					            && 0 == new File(oCandidate.getName()).getName().compareToIgnoreCase(sFileNameToLookFor))
					{
						oZipEntry = oCandidate;
						break;
					}
				} 
				// File is not found in the ZIP file
				if (null == oZipEntry) 
				{
				    String sMsg = "getEntryByName - " + p_sEntryName + " not found in " + p_oZipFile.getName();
				    LOG.error(sMsg);
					// The method never returns null. A missing entry is always reported as an
					// IOException.
					throw new IOException(sMsg);
				}
			}
		}
		else
		{
		    String sMsg = "getEntryByName - p_oZipFile is null!";
		    LOG.error(sMsg);
			throw new IOException(sMsg);
		}
		
		LOG.exit("getEntryByName");
		return oZipEntry;
	} // getEntryByName
	
	/**
	 * Looks into ZIP file for entry
	 * 
	 * @param p_sZipFileName ZIP file name
	 * @param p_sEntryName ZIP entry name
	 * @param p_bIsDirectory Is it directory we looking for
	 * @return true if ZIP file contains entry, false otherwise
	 */
	public static boolean containsEntry(String p_sZipFileName, String p_sEntryName, boolean p_bIsDirectory)
	{
	    LOG.enter("containsEntry", new Object[] {p_sZipFileName, p_sEntryName, Boolean.valueOf(p_bIsDirectory)});
	    
    	boolean bRetVal = false;
		
		if (null != p_sZipFileName && null != p_sEntryName)
		{
		    ZipFile oZipFile = null; 
			try
			{
				oZipFile = new ZipFile(p_sZipFileName);
				
				// getEntryByName throws instead of returning null, so a missing entry reaches the
				// catch block and yields false with a warning.
				if (null != getEntryByName(oZipFile, p_sEntryName, p_bIsDirectory))
				{
					bRetVal = true;
				}
			}
			catch (IOException oIOE)
			{
			    LOG.warn("containsEntry - following entry: " + p_sEntryName + " was not found!", oIOE);
			}
			finally
			{
			    if (null != oZipFile)
				{
					try
					{
					    oZipFile.close();
					}
					catch (IOException e)
					{
					    LOG.error("containsEntry - Closing ZipFile caused an error!", e);
					}
				}
			}
		}
		else
		{
		    LOG.error("containsEntry - Either ZIP file name or ZIP entry name are empty!");
		}
		
		LOG.exit("containsEntry", Boolean.valueOf(bRetVal));
		return bRetVal;
	} // containsEntry 
	
	/**
	 * Extracts input stream for entry demanded
	 * 
	 * @param p_sZipFile ZIP file name
	 * @param p_sEntryToExtract Name of entry to extract
	 * @return InputStream for desired entry
	 * @throws IOException
	 */
	public static InputStream getInputStreamForEntry(String p_sZipFile, String p_sEntryToExtract) throws IOException
	{
		LOG.enter("getInputStreamForEntry", new Object[]{p_sZipFile, p_sEntryToExtract});
		
		ZipFile oZipFile = null;
		InputStream oInputStream = null;
		
		// The ZipFile is not closed here. The returned stream reads from it, so it stays open
		// while the caller uses the stream and is closed when the stream is closed.
		oZipFile = new ZipFile(p_sZipFile);
		try
		{
			ZipEntry oEntry = getEntryByName(oZipFile, p_sEntryToExtract, false);
			oInputStream = oZipFile.getInputStream(oEntry);
		}
		catch (IOException oIOE)
		{
			oZipFile.close();
			throw oIOE;
		}
		
		final ZipFile oOpenZipFile = oZipFile;
		LOG.exit("getInputStreamForEntry");
		return new BufferedInputStream(oInputStream)
		{
			public void close() throws IOException
			{
				try
				{
					super.close();
				}
				finally
				{
					oOpenZipFile.close();
				}
			}
		};
	} // getInputStreamForEntry
}
