/*
 * Writes the current map into a MySQL table named by map as one text value per row in column
 * map_val, in the exact order OpenMySQL reads back: label, version, counted node, edge and shape
 * records, then global colors and settings. Rows go first into a side table through one prepared
 * insert; only after every value is written is the old table dropped and the side table renamed
 * into its place, so a failure while inserting rows leaves the previously saved table untouched.
 * Any exception sets ok to 1, and the finally block undoes the zoom and closes the connection
 * before the failure message.
 */
package nnm.sql;

import java.awt.Point;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JDialog;

import nnm.Edge;
import nnm.Graph;
import nnm.NetworkManagerGUI;
import nnm.Node;
import nnm.Shape;
import nnm.util.MessageDialog;

public class SaveMySQL {
    /**
     * Cursors for the node, edge and shape being written; after a save they still point at the
     * last one of each.
     */
    public static Node tNode;
    public static Edge tEdge;
    public static Shape tShape;
    /**
     * 0 after a complete save, 1 once any step threw.
     */
    public static int ok = 0;

    // stores one value as a new row, bound as a parameter so quotes in it cannot break the statement
    private static void insertValue(PreparedStatement insert, Object value) throws SQLException {
        // String.valueOf turns a null value into the four-letter text null, so the not-null column
        // always gets a row, and numbers and booleans become their decimal or true/false text.
        insert.setString(1, String.valueOf(value));
        insert.executeUpdate();
    }

    // writes a table name as a quoted MySQL identifier
    private static String quoteIdentifier(String name) {
        return "`" + name.replace("`", "``") + "`";
    }

    public static void saveMap(String host, String db, String user, String pass, String map){
        ok = 0;
        Connection con = null;
        // Records whether this call zoomed the view, so the finally block undoes only its own
        // ZoomIn.
        boolean zoom = false;

        try {
        Class.forName("com.mysql.jdbc.Driver");
        String url = "jdbc:mysql://" + host + ":3306/" + db;
        con = DriverManager.getConnection(url, user, pass);

        Statement stmt = con.createStatement();

        // the map is written to a side table, which takes the saved map's place only when complete
        String side = map + "_saving";
        // Clears a side table left behind by an earlier save that failed before its rename.
        stmt.executeUpdate("DROP TABLE IF EXISTS "+quoteIdentifier(side));

        // OpenMySQL reads these rows back one by one, so the insert order below is the stored
        // format.
        stmt.executeUpdate("CREATE TABLE "+quoteIdentifier(side)+" (map_val varchar(150) not null)");
        
        PreparedStatement insert = con.prepareStatement("INSERT INTO "+quoteIdentifier(side)+" (map_val) VALUES(?)");
        // While the view is zoomed, ZoomIn runs before anything is written. ZoomOut at the end
        // undoes it only when this method applied it, also when the save fails.
        if(NetworkManagerGUI.ZOOM){NetworkManagerGUI.ZoomIn(); zoom = true;}

        insertValue(insert, Graph.label);
        insertValue(insert, NetworkManagerGUI.version);

        // Each section starts with its count so the reader knows how many records follow; a node
        // writes 15 rows plus its info lines.
        insertValue(insert, Graph.nodes.size());

        for (int i = 0; i < Graph.nodes.size(); i++) {
            tNode = (Node)Graph.nodes.get(i);

            insertValue(insert, tNode.getLabel());
            insertValue(insert, tNode.getDNSname());
            insertValue(insert, tNode.getLocation().x);
            insertValue(insert, tNode.getLocation().y);
            insertValue(insert, tNode.getnodeType());
            insertValue(insert, tNode.getMonitor());
            insertValue(insert, tNode.getDns());
            insertValue(insert, tNode.getSnmp());
            insertValue(insert, tNode.getCheckFTP());
            insertValue(insert, tNode.getCheckSSH());
            insertValue(insert, tNode.getCheckSMTP());
            insertValue(insert, tNode.getCheckPOP3());
            insertValue(insert, tNode.getCheckHTTP());
            insertValue(insert, tNode.getInfoCount());

            String[] info = tNode.getInfo();
            int count = tNode.getInfoCount();
            // Only the first getInfoCount entries of the info array are written, and a count of 0
            // writes none.
            if (count != 0) {
                for (int n = 0; n < count; n++) {
                    insertValue(insert, info[n]);
                }
            }

            String tipImage = tNode.getTipImage();
            if (NetworkManagerGUI.textHasContent(tipImage) && !(tipImage.equals("null"))) {
                tipImage = tipImage.replaceAll("\\\\", "@");
            }
            insertValue(insert, tipImage);
        }

        // Edges store no node reference, only the coordinates of both ends, which the reader
        // matches to nodes by position.
        Vector edges = Graph.getEdges();
        insertValue(insert, edges.size());
        for (int i = 0; i < edges.size(); i++) {
            tEdge = (Edge)edges.get(i);
            insertValue(insert, tEdge.getLabel());
            insertValue(insert, tEdge.getStartNode().getLocation().x);
            insertValue(insert, tEdge.getStartNode().getLocation().y);
            insertValue(insert, tEdge.getEndNode().getLocation().x);
            insertValue(insert, tEdge.getEndNode().getLocation().y);
        }
        // Shapes follow, each as 19 rows plus its text lines, in the same field and color order
        // the reader expects.
        insertValue(insert, Graph.shapes.size());

        for (int i = 0; i < Graph.shapes.size(); i++) {
            tShape = (Shape) Graph.shapes.get(i);
            insertValue(insert, tShape.getLabel());
            Point p = tShape.getXY();
            insertValue(insert, p.x);
            insertValue(insert, p.y);
            insertValue(insert, tShape.getWidth());
            insertValue(insert, tShape.getHeight());
            int red = tShape.getBoxColor().getRed();
            int green = tShape.getBoxColor().getGreen();
            int blue = tShape.getBoxColor().getBlue();
            insertValue(insert, red);
            insertValue(insert, green);
            insertValue(insert, blue);
            red = tShape.getBackColor().getRed();
            green = tShape.getBackColor().getGreen();
            blue = tShape.getBackColor().getBlue();
            insertValue(insert, red);
            insertValue(insert, green);
            insertValue(insert, blue);
            red = tShape.getTitleColor().getRed();
            green = tShape.getTitleColor().getGreen();
            blue = tShape.getTitleColor().getBlue();
            insertValue(insert, red);
            insertValue(insert, green);
            insertValue(insert, blue);
            red = tShape.getShadColor().getRed();
            green = tShape.getShadColor().getGreen();
            blue = tShape.getShadColor().getBlue();
            insertValue(insert, red);
            insertValue(insert, green);
            insertValue(insert, blue);
            insertValue(insert, tShape.getShadow());
            insertValue(insert, tShape.getTextCount());

            String[] text = tShape.getText();
            int count = tShape.getTextCount();

            if (count != 0) {
                for (int n = 0; n < count; n++) {
                    insertValue(insert, text[n]);
                }
            }
        }
        // Four global colors follow, three rows each: background, text, line and selection.
        int red = NetworkManagerGUI.backgroundColor.getRed();
        int green = NetworkManagerGUI.backgroundColor.getGreen();
        int blue = NetworkManagerGUI.backgroundColor.getBlue();
        insertValue(insert, red);
        insertValue(insert, green);
        insertValue(insert, blue);

        red = NetworkManagerGUI.textColor.getRed();
        green = NetworkManagerGUI.textColor.getGreen();
        blue = NetworkManagerGUI.textColor.getBlue();
        insertValue(insert, red);
        insertValue(insert, green);
        insertValue(insert, blue);
        
        red = NetworkManagerGUI.lineColor.getRed();
        green = NetworkManagerGUI.lineColor.getGreen();
        blue = NetworkManagerGUI.lineColor.getBlue();
        insertValue(insert, red);
        insertValue(insert, green);
        insertValue(insert, blue);
        
        red = NetworkManagerGUI.selColor.getRed();
        green = NetworkManagerGUI.selColor.getGreen();
        blue = NetworkManagerGUI.selColor.getBlue();
        insertValue(insert, red);
        insertValue(insert, green);
        insertValue(insert, blue);
        
        insertValue(insert, NetworkManagerGUI.timeoutMon);
        insertValue(insert, NetworkManagerGUI.monRetries);
        insertValue(insert, NetworkManagerGUI.alerts);
        insertValue(insert, NetworkManagerGUI.email);
        insertValue(insert, NetworkManagerGUI.alertAddress);
        insertValue(insert, NetworkManagerGUI.smtpAddress);
        
        // Copied into a local so the @ conversion leaves Graph.backImage itself unchanged.
        String backImage = Graph.backImage;
        if (NetworkManagerGUI.textHasContent(backImage) && !(backImage.equals("null"))) {
            backImage = backImage.replaceAll("\\\\", "@");
        }
        insertValue(insert, backImage);

        insertValue(insert, NetworkManagerGUI.wizCommunity);
        insertValue(insert, NetworkManagerGUI.trapCommunity);
        insertValue(insert, NetworkManagerGUI.DBaddress);
        insertValue(insert, NetworkManagerGUI.DBname);
        insertValue(insert, NetworkManagerGUI.DBuser);
        insertValue(insert, NetworkManagerGUI.DBpass);

        // drop map if exists
        try {
                // Dropping fails when no earlier save exists; that error is ignored so the rename
                // still runs.
                stmt.executeUpdate("Drop TABLE "+quoteIdentifier(map));
        }
        catch (Exception e){}
        // The rename is the last step, so the side table only takes the map's name once all rows
        // are in.
        stmt.executeUpdate("RENAME TABLE "+quoteIdentifier(side)+" TO "+quoteIdentifier(map));
    } catch (Exception e) {
        ok = 1;
    } finally {
        // Runs on success and on failure so the view returns to its zoom state.
        if(zoom){NetworkManagerGUI.ZoomOut();}
        // Closing the connection also releases the statements opened on it.
        try { if (con != null) con.close(); } catch (SQLException e) {}
    }
    // ok is cleared when a save starts and set only by the catch, so any exception shows the single
    // save failure message.
    if (ok == 1) {
        new MessageDialog(new JDialog(), " Unsuccessful! ","Save map");
    }
    }
}
