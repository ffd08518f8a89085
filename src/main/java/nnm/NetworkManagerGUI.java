/*
 * Holds program-wide settings in static fields that a saved map carries along. It also zooms the
 * map by rescaling every node and shape in Graph's static lists in place. ZoomOut and ZoomIn must
 * alternate, since ZOOM only records the last call and each call scales again.
 */
package nnm;

import java.awt.Color;
import java.awt.Point;

import javax.swing.JPanel;

/**
 * The settings of the manager that a map carries with it, the map panel and its zoom.
 */
public class NetworkManagerGUI {
    public static String version = "1.0";

    // the panel the map is shown on
    public static JPanel manager = new JPanel();

    public static Color backgroundColor = Color.white;
    public static Color textColor = Color.black;
    public static Color lineColor = Color.black;
    public static Color selColor = Color.red;

    // monitoring and alert settings
    public static int timeoutMon = 1000;
    public static int monRetries = 3;
    public static boolean alerts = false;
    public static boolean email = false;
    public static String alertAddress = "";
    public static String smtpAddress = "";
    public static String wizCommunity = "public";
    public static String trapCommunity = "public";

    // the database the map is kept in
    public static String DBaddress = "";
    public static String DBname = "";
    public static String DBuser = "";
    public static String DBpass = "";

    // true while the map is shown at half size
    public static boolean ZOOM = false;

    /**
     * Returns false for null and for whitespace-only text such as "  "; a single visible character
     * is enough for true.
     */
    public static boolean textHasContent(String text) {
        return text != null && text.trim().length() > 0;
    }

    // shows the map at half size
    public static void ZoomOut() {
        scale(1, 2);
        ZOOM = true;
    }

    // shows the map at full size again
    public static void ZoomIn() {
        scale(2, 1);
        ZOOM = false;
    }

    // multiplies every position and size on the map by mul / div
    private static void scale(int mul, int div) {
        // Integer division rounds down, so zooming out and back moves odd values: an x of 101
        // becomes 50 and then 100.
        for (int i = 0; i < Graph.nodes.size(); i++) {
            Node aNode = (Node) Graph.nodes.get(i);
            Point p = aNode.getLocation();
            aNode.setLocation(p.x * mul / div, p.y * mul / div);
        }
        for (int i = 0; i < Graph.shapes.size(); i++) {
            Shape aShape = (Shape) Graph.shapes.get(i);
            Point p = aShape.getXY();
            aShape.setXY(new Point(p.x * mul / div, p.y * mul / div));
            // The size is scaled along with the corner, so a 400 by 300 box becomes 200 by 150 at
            // half size.
            aShape.setWidth(aShape.getWidth() * mul / div);
            aShape.setHeight(aShape.getHeight() * mul / div);
        }
    }
}
