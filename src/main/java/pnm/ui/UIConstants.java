package pnm.ui;

import java.awt.Toolkit;
import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.swing.ImageIcon;

/**
 * Constants shared by the GUI: the images folder and the standard images, the screen size and the
 * first position of the main window.
 */
public interface UIConstants {

    /**
     * Folder the images are read from, ending with a separator: the "images" folder beside this
     * class on the class path (shipped from src/main/resources/pnm/ui/images).
     */
    public static final String IMAGES_DIR =
        URLDecoder.decode(UIConstants.class.getResource("images").getPath(), StandardCharsets.UTF_8)
        + File.separator;

    // icon used when a window or item names none
    public static final ImageIcon DEFAULT_ICON = new ImageIcon(IMAGES_DIR + "default_icon.gif");

    // picture used when an image named by the metadata cannot be found
    public static final ImageIcon DEFAULT_IMAGE = new ImageIcon(IMAGES_DIR + "default_image.gif");

    // company logo of the splash screen and the about box
    public static final ImageIcon MOTOROLA_LOGO = new ImageIcon(IMAGES_DIR + "company_logo.gif");

    // blank status indicator of table rows
    public static final ImageIcon CLEAR_ICON = new ImageIcon(IMAGES_DIR + "clear.gif");

    // status indicator of table rows marked for delete
    public static final ImageIcon ITEM_DELETED_ICON = new ImageIcon(IMAGES_DIR + "item_deleted.gif");

    // screen size
    public static final int SCREEN_WIDTH = Toolkit.getDefaultToolkit().getScreenSize().width;
    /**
     * Read once, when the interface is initialised; a later change of resolution is not seen.
     */
    public static final int SCREEN_HEIGHT = Toolkit.getDefaultToolkit().getScreenSize().height;

    // first position of the main window, centred for its first size of 800x600
    public static final int DEFAULT_X_LOCATION = (SCREEN_WIDTH - 800) / 2;
    /**
     * For a 1920x1080 screen this gives (1920-800)/2 = 560 and (1080-600)/2 = 240. On a screen
     * smaller than 800x600 the values go negative.
     */
    public static final int DEFAULT_Y_LOCATION = (SCREEN_HEIGHT - 600) / 2;
}
