package pnm.ui;

import java.io.File;
import java.util.Hashtable;

import javax.swing.ImageIcon;

import pnm.util.Audit;

/**
 *  Creates and manages icons used by the GUI/application. Serves up images
  * from the image table if present, creates them if not.
  *
  */
  public class ImageFactory implements UIConstants {

  public static final String FILE = "ImageFactory";

  /**
   * Entries are keyed by the full path, IMAGES_DIR plus the file name. Hashtable locks each call,
   * but the get and the later put are separate calls, so two threads can each load the same image
   * once.
   */
  private static Hashtable c_imagesTable = new Hashtable();  // images table


 /**
  * Creates an ImageIcon for use by a GUI element.
  * If ImageIcon previously created it is pulled from the image table.
  * @param imageFileName the name of the image on the disk
  * @param defaultImage default image to return if specified image cannot be found
  */
  public static ImageIcon getImage(String imageFileName,ImageIcon defaultImage) { 

        ImageIcon thisImage = null;

        Audit.audit(102, FILE, "getImage called for: " + imageFileName);
        // A null or empty name returns the default without touching the cache.
        if((imageFileName != null) && (!imageFileName.equals(""))) {
            thisImage = (ImageIcon) c_imagesTable.get(UIConstants.IMAGES_DIR + imageFileName);
                File f = null;

				// Default images are never cached, so a missing file is looked for on disk on
				// every call, and a file added later is picked up.
				if ( thisImage == null ) {
                    f = new File(UIConstants.IMAGES_DIR + imageFileName);
					if ( !f.exists() ) {
                        thisImage = defaultImage;
					} else {
 						thisImage = new ImageIcon(UIConstants.IMAGES_DIR +
                                                  imageFileName);
                                c_imagesTable.put(UIConstants.IMAGES_DIR + imageFileName, thisImage);
                    }
				}
		} else {
                        Audit.audit(102, FILE, "imageFileName null or blank, returning default image.");
                        thisImage = defaultImage;
		}
        return thisImage;
    }

    /**
     * Get an image (icon). If not found, the default image is used.
     * @param imageFileName name of image or icon on the disk.
     */
    public static ImageIcon getImage(String imageFileName) {
        return getImage(imageFileName,UIConstants.DEFAULT_IMAGE);
    }

    /**
     * Get an icon. If not found, the default icon is used.
     * @param imageFileName name of image or icon on the disk.
     */
    public static ImageIcon getIcon(String imageFileName) {
        return getImage(imageFileName,UIConstants.DEFAULT_ICON);
    }

} // ImageFactory
