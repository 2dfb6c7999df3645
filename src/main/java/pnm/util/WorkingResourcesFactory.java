/*
 * Makes editable working copies of files and puts the originals back later. makeWorkingResource
 * locks an original through ResourceLocker, reads it into a StringBuffer, passes that buffer
 * through a Modifier, and writes the result to a same-named file under the temp directory held by
 * PathConstants. The PathHolder it is given then records the working path as source and the
 * original as destination, and is queued as a Restorer. The singleton's constructor hands
 * ExitHookHandler a command that runs every queued restorer, so the restorers copy working files
 * back onto originals, possibly followed by deletion.
 */
package pnm.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.LinkedList;

import pnm.util.path.PathConstants;

public class WorkingResourcesFactory {

    /**
     * Callback that puts one resource back; the result reports success, but the exit command
     * ignores it.
     */
    public interface Restorer{
        public boolean restoreResource();
    }
    
    /**
     * Edits the buffer in place; returning false makes makeWorkingResource write nothing and
     * return null.
     */
    public interface Modifier{
        public boolean modify(StringBuffer buffer);
    }

    /**
     * Restorer base that keeps the two paths filled in by makeWorkingResource: source is the
     * working copy and destination is the original.
     */
    public static abstract class PathHolder implements Restorer{
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(PathHolder.class);
        protected String m_sSource = null;
        protected String m_sDestination = null;
        public void setPaths(String sSource, String sDestination){
            LOG.enter("setPaths", new Object[]{sSource, sDestination});
            m_sSource = sSource;
            m_sDestination = sDestination;
            LOG.exit("setPaths");
        }
    }
    
    /**
     * Restorers in the order they were added; the exit command walks them in this order. Entries
     * come from makeWorkingResource and addRestorer.
     */
    private LinkedList m_listFilesToRestore = null;
    private static WorkingResourcesFactory c_oInstance = null;
    private static final PnmLogger LOG = PnmLogger.getPnmLogger(WorkingResourcesFactory.class);
    
    /**
     * Lazily creates the single instance on first call, which also registers the exit command;
     * there is no synchronization around the null check.
     */
    public static WorkingResourcesFactory getInstance(){
        LOG.enter("getInstance");
        if(null == c_oInstance) c_oInstance = new WorkingResourcesFactory();
        LOG.exit("getInstance", c_oInstance);
        return c_oInstance;
    }

    private WorkingResourcesFactory(){
        LOG.enter("WorkingResourcesFactory");
        m_listFilesToRestore = new LinkedList();
        // The anonymous command reads m_listFilesToRestore when it runs, so restorers added after
        // construction are still included.
        ExitHookHandler.getInstance().pushFront(new ExitHookHandler.ExitCommand(){
            public void exit() {
                LOG.enter("exit");
                if(null != m_listFilesToRestore){
                    Iterator iter = m_listFilesToRestore.iterator();
                    while(iter.hasNext()){
                        Restorer oRestorer = (Restorer) iter.next();
                        oRestorer.restoreResource();
                    }
                }
                LOG.exit("exit");
            }
        });
        LOG.exit("WorkingResourcesFactory");
    }
    
    /**
     * Returns the working copy's path, or null when the path is null or empty, the modifier is
     * null, the lock returns null, the modifier returns false, or an IOException is caught. A null
     * oPathHolder still yields a working file, but nothing is queued to restore it.
     */
    public String makeWorkingResource(String sPathToOriginalResource, PathHolder oPathHolder, Modifier oContentModifier){
        LOG.enter("makeWorkingResource",
                new Object[]{sPathToOriginalResource,
                             oPathHolder,
                             oContentModifier});
        String sPathToWorkingResource = null;
        if( (null != sPathToOriginalResource)
         && (0 < sPathToOriginalResource.length())
         && (null != oContentModifier) ){
             RandomAccessFile oRawOriginalFile =
                 ResourceLocker.getInstance().lockResource(sPathToOriginalResource);
             if(null != oRawOriginalFile){
                 try{
                     // Reads through the locked file's descriptor, so the content comes from the
                     // same handle ResourceLocker opened.
                     FileReader oReader = new FileReader(oRawOriginalFile.getFD());
                     BufferedReader oBufferedReader = new BufferedReader(oReader);
                     StringBuffer oOriginalContent = new StringBuffer();
                     String sOneLine = null;
                     // readLine drops line terminators and each line gets '\n' back, so CRLF
                     // endings become LF and a last line lacking a newline gains one; for example
                     // "a\r\nb" is read as "a\nb\n".
                     while(null != (sOneLine = oBufferedReader.readLine())){
                         oOriginalContent.append(sOneLine).append('\n');
                     }
                     // The original is unlocked and closed before the modifier runs, so the lock
                     // is held only for the read.
                     ResourceLocker.getInstance().unlock(sPathToOriginalResource);
                     oRawOriginalFile.close();
                     oBufferedReader.close();
                     oReader.close();
                     boolean bChangeSucceed = oContentModifier.modify(oOriginalContent);
                     if(true == bChangeSucceed){
                         File oFile = new File(sPathToOriginalResource);
                         // The working path is the temp directory string followed by the
                         // original's bare file name, e.g. an original ending in "style.css"
                         // becomes the temp string plus "style.css". Originals that share a file
                         // name map to the same working path.
                         String sPathToTempFile = new StringBuffer()
                         .append(PathConstants.CSS_TEMPDIR_CHAIN.toString()).append(oFile.getName()).toString();
                         File oTempFile = new File(sPathToTempFile);
                         // FileWriter creates the file or truncates an existing one at that path.
                         FileWriter oWriter = new FileWriter(oTempFile);
                         BufferedWriter oBufferedWriter = new BufferedWriter(oWriter);
                         oBufferedWriter.write(oOriginalContent.toString());
                         oBufferedWriter.close();
                         oWriter.close();
                         sPathToWorkingResource = sPathToTempFile;
                         if(null != oPathHolder){
                             // Source is the working copy and destination the original, so a
                             // CommonRestorer later copies the working copy back over the
                             // original.
                             oPathHolder.setPaths(sPathToWorkingResource, sPathToOriginalResource);
                             m_listFilesToRestore.add(oPathHolder);
                         }
                     }
                 } catch(FileNotFoundException oException){
                     LOG.error(new StringBuffer().append("makeWorkingResource - resource: ")
                         .append(sPathToOriginalResource).append(" was not found!").toString(), oException);
                 } catch(IOException oException){
                     LOG.error(new StringBuffer().append("makeWorkingResource - exception was")
                         .append(" thrown while working with: ").append(sPathToOriginalResource).toString(), oException);
                 }
             }
         }
         LOG.exit("makeWorkingResource", sPathToWorkingResource);
         return sPathToWorkingResource;
    }
    
    /**
     * Copies the original unchanged into the temp directory, because NothingModifier always
     * returns true.
     */
    public String makeWorkingResource(String sPathToOriginalResource, PathHolder oPathHolder){
        LOG.enter("makeWorkingResource", new Object[]{sPathToOriginalResource, oPathHolder});
        String sPathToWorkingResource = makeWorkingResource(sPathToOriginalResource, oPathHolder, new NothingModifier());
        LOG.exit("makeWorkingResource", sPathToWorkingResource);
        return sPathToWorkingResource;
    }
    
    /**
     * Queues a restorer without making a working copy; its paths are whatever the caller set.
     */
    public void addRestorer(Restorer oRestorer){
        LOG.enter("addRestorer", new Object[]{oRestorer});
        m_listFilesToRestore.add(oRestorer);
        LOG.exit("addRestorer");
    }
    
    /**
     * Copies the source file into the destination through FileChannel.transferTo; subclasses
     * choose where in the destination writing begins by positioning the channel in
     * prepareDestination.
     */
    public static abstract class CommonRestorer extends PathHolder{
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(CommonRestorer.class);
        /**
         * Returns false when either path is null or empty, the lock returns null,
         * prepareDestination returns null, or an IOException is caught.
         */
        public boolean restoreResource() {
            LOG.enter("restoreResource");
            boolean bIsResourceRestored = false;
            if( (null != m_sSource)
             && (0 < m_sSource.length())
             && (null != m_sDestination)
             && (0 < m_sDestination.length()) ){
                 File oSourceFile = new File(m_sSource);
                 // File.length() is 0 for both an empty and a missing file; either case counts as
                 // restored without touching the destination.
                 if(0 < oSourceFile.length()){
                     RandomAccessFile oDestinationFile =
                         ResourceLocker.getInstance().lockResource(m_sDestination);
                     if(null != oDestinationFile){
                         try{
                             FileChannel oDestinationChannel =
                                 this.prepareDestination(oDestinationFile, oSourceFile);
                             // On a null channel the lock is released and the file closed here,
                             // and the thrown IOException is caught just below and logged, giving
                             // a false result.
                             if(null == oDestinationChannel){
                                 ResourceLocker.getInstance().unlock(m_sDestination);
                                 oDestinationFile.close();
                                 throw new IOException("restoreResource - destination could not be prepared");
                             }
                             RandomAccessFile oSourceFileVirtual = new RandomAccessFile(oSourceFile, "r");
                             FileChannel oSourceChannel = oSourceFileVirtual.getChannel();
                             // A channel from RandomAccessFile writes at the file pointer, so the
                             // seek done in prepareDestination decides whether the copy overwrites
                             // or appends.
                             oSourceChannel.transferTo(0, oSourceFileVirtual.length(), oDestinationChannel);
                             oDestinationChannel.close();
                             ResourceLocker.getInstance().unlock(m_sDestination);
                             oDestinationFile.close();
                             oSourceFileVirtual.close();
                             bIsResourceRestored = true;
                         } catch(FileNotFoundException oException){
                             LOG.error("restoreResource - resource was not found!", oException);
                         } catch(IOException oException){
                             LOG.error("restoreResource - exception was thrown while working with", oException);
                         }
                     } else{
                         LOG.error(new StringBuffer().append("restoreResource - locking original resource: ")
                             .append(m_sDestination).append(" failed!").toString());
                     }
                 } else{
                     LOG.trace("restoreResource - nothing to restore as the source file is empty!");
                     bIsResourceRestored = true;
                 }
             }
             LOG.exit("restoreResource", Boolean.valueOf(bIsResourceRestored));
             return bIsResourceRestored;
        }
        /**
         * Must leave the destination positioned for writing and return its channel, or return null
         * when that fails.
         */
        protected abstract FileChannel prepareDestination(RandomAccessFile oDestinationFile, File oSourceFile);
    }

    /**
     * Runs the wrapped modifier but always reports success, so a following modifier in the chain
     * runs even if the wrapped one fails; a null wrapped modifier makes it a no-op.
     */
    public static class DontCareModifier extends ChainedModifier{

        private static final PnmLogger LOG = PnmLogger.getPnmLogger(DontCareModifier.class);
        
        private Modifier m_oModifier = null;

        public DontCareModifier(Modifier oModifier){
            LOG.enter("DontCareModifier", new Object[]{oModifier});
            m_oModifier = oModifier;
            LOG.exit("DontCareModifier");
        }
        
        public boolean performModify(StringBuffer oBuffer) {
            LOG.enter("performModify");
            if(null != m_oModifier){
                m_oModifier.modify(oBuffer);
            }
            LOG.exit("performModify");
            return true;
        }

    }
    
    /**
     * Runs the wrapped restorer and always returns true whatever that restorer reports; a null
     * wrapped restorer does nothing.
     */
    public static class DontCareRestorer implements Restorer{
        private Restorer m_oRestorer = null;
        public DontCareRestorer(Restorer oRestorer){
            LOG.enter("DontCareRestorer", new Object[]{oRestorer});
            m_oRestorer = oRestorer;
            LOG.exit("DontCareRestorer");
        }
        public boolean restoreResource() {
            LOG.enter("restoreResource");
            if(null != m_oRestorer){
                m_oRestorer.restoreResource();
            }
            LOG.exit("restoreResource");
            return true;
        }
    }
    
    /**
     * Runs a separate restorer, and only if that one returns true deletes this holder's source,
     * the working copy. setPaths on this object does not pass its paths on to the delegate, which
     * needs its own.
     */
    public static class DeleteAfterRestorer extends PathHolder{
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(DeleteAfterRestorer.class);
        private Restorer m_oRestorePerformer = null;

        public DeleteAfterRestorer(Restorer oRestorePerformer){
            LOG.enter("DeleteAfterRestorer", new Object[]{oRestorePerformer});
            m_oRestorePerformer = oRestorePerformer;
            LOG.exit("DeleteAfterRestorer");
        }

        public boolean restoreResource() {
            LOG.enter("restoreResource");
            boolean bIsResourceRestored = false;
            if(null != m_oRestorePerformer){
                bIsResourceRestored = m_oRestorePerformer.restoreResource();
                if(true == bIsResourceRestored){
                    // m_sSource comes from setPaths; the delete result is not checked.
                    File oFileToDelete = new File(m_sSource);
                    if(true == oFileToDelete.exists()){
                        oFileToDelete.delete();
                    }
                }
            }
            LOG.exit("restoreResource", Boolean.valueOf(bIsResourceRestored));
            return bIsResourceRestored;
        }
    }

    /**
     * Replaces every occurrence of one string with another; returns false, leaving the buffer
     * untouched, when the buffer, search string or replacement is null or empty.
     */
    public static class ReplaceStringInContentModifier extends ChainedModifier{
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(ReplaceStringInContentModifier.class);

        private String m_sStringToSearch = null;
        private String m_sStringToApply = null;

        public ReplaceStringInContentModifier(String sStringToSearch, String sStringToApply){
            LOG.enter("ReplaceStringInContentModifier", new Object[]{sStringToSearch, sStringToApply});
            m_sStringToSearch = sStringToSearch;
            m_sStringToApply  = sStringToApply;
            LOG.exit("ReplaceStringInContentModifier");
        }

        public boolean performModify(StringBuffer oData) {
            LOG.enter("performModify");
            boolean bModifyResult = false;
            if(    (null != oData)
                && (0 < oData.length())
                && (null != m_sStringToSearch)
                && (0 < m_sStringToSearch.length())
                && (null != m_sStringToApply)
                && (0 < m_sStringToApply.length()) ){
                int iStart = -1;
                // continue searching after the inserted text so a replacement containing the search string cannot loop forever
                int iFrom = 0;
                // For example, buffer "aXa", search "a", replacement "ab": the match at 0 gives
                // "abXa" and iFrom 2, the match at 3 gives "abXab" and iFrom 5, then indexOf
                // returns -1.
                while(-1 != (iStart = oData.indexOf(m_sStringToSearch, iFrom))){
                    oData.delete(iStart, iStart+m_sStringToSearch.length());
                    oData.insert(iStart, m_sStringToApply);
                    iFrom = iStart + m_sStringToApply.length();
                }
                bModifyResult = true;
            }
            LOG.exit("performModify", Boolean.valueOf(bModifyResult));
            return bModifyResult;
        }
        
    }

    /**
     * Links modifiers into a singly linked chain: modify runs this link's performModify, and only
     * when it returns true moves on to the next link. The chain's result is false from the first
     * failing link.
     */
    public static abstract class ChainedModifier implements Modifier{
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(ChainedModifier.class);

        private ChainedModifier m_oNextModifier = null;

        public boolean modify(StringBuffer oData) {
            LOG.enter("modify");
            boolean bModifyResult = performModify(oData);
            if(    (true == bModifyResult)
                && (null != m_oNextModifier) ){
                bModifyResult = m_oNextModifier.modify(oData);
            }
            LOG.exit("modify", Boolean.valueOf(bModifyResult));
            return bModifyResult;
        }
        
        /**
         * Returns this rather than the argument, so a.setNext(b).setNext(c) makes c a's next in
         * place of b; to build a, b, c call a.setNext(b) and b.setNext(c).
         */
        public ChainedModifier setNext(ChainedModifier oNextModifier){
            LOG.enter("setNext", new Object[]{oNextModifier});
            m_oNextModifier = oNextModifier;
            LOG.exit("setNext", m_oNextModifier);
            return this;
        }
        
        /**
         * Link-specific edit of the shared buffer; its result decides whether the chain continues.
         */
        public abstract boolean performModify(StringBuffer oData);
    }
    
    /**
     * Replaces the whole destination with the source contents.
     */
    public static class OverwriteRestorer extends CommonRestorer{
        
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(OverwriteRestorer.class);
        
        protected FileChannel prepareDestination(RandomAccessFile oDestinationFile, File oSourceFile) {
            LOG.enter("prepareDestination", new Object[]{oDestinationFile, oSourceFile});
            FileChannel oDestinationChannel = null;
            try{
                // Moves to 0 and truncates, so an original longer than the working copy keeps no
                // leftover tail; an IOException here gives a null channel.
                oDestinationFile.seek(0);
                oDestinationFile.setLength(0);
                oDestinationChannel = oDestinationFile.getChannel();
            } catch(IOException oException){
                LOG.error(new StringBuffer()
                  .append("prepareDestination - exception was thrown while truncation of file: ")
                  .append(m_sDestination).toString(), oException);
            }
            LOG.exit("prepareDestination", oDestinationChannel);
            return oDestinationChannel;
        }
    }

    /**
     * Adds the source contents after the destination's existing bytes.
     */
    public static class AppendRestorer extends CommonRestorer{
        
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(AppendRestorer.class);
        
        protected FileChannel prepareDestination(RandomAccessFile oDestinationFile, File oSourceFile) {
            LOG.enter("prepareDestination", new Object[]{oDestinationFile, oSourceFile});
            FileChannel oDestinationChannel = null;
            try{
                // Seeking to the current length places the channel position at the end, where
                // transferTo then writes.
                oDestinationFile.seek(oDestinationFile.length());
                oDestinationChannel = oDestinationFile.getChannel();
            } catch(IOException oException){
                LOG.error(new StringBuffer().append("prepareDestination - exception was thrown")
                    .append(" while channel was moved for file: ").append(m_sDestination).toString(), oException);
            }
            LOG.exit("prepareDestination", oDestinationChannel);
            return oDestinationChannel;
        }
    }
    
    /**
     * Leaves the buffer as is and always reports success; used by the two-argument
     * makeWorkingResource for a plain copy.
     */
    protected static class NothingModifier implements Modifier{
        private static final PnmLogger LOG = PnmLogger.getPnmLogger(NothingModifier.class);
        public boolean modify(StringBuffer oData){
            LOG.enter("modify");
            LOG.exit("modify");
            return true;
        }
    }
}
