/*
 * Rebuilds a network map from a MySQL table that holds one text value per row in column map_val,
 * reading rows strictly in sequence in the layout SaveMySQL writes: map label, version, a count
 * and records for nodes, edges and shapes, then global colors, monitoring, alert, image, community
 * and database settings. Nodes go into a new Graph, edges are joined to those nodes by position,
 * and the remaining values go straight into static fields of NetworkManagerGUI and Graph. Any
 * exception ends reading, sets ok to 1 and leads to one failure message after the connection is
 * closed.
 */
package nnm.sql;

import java.awt.Color;
import java.awt.Point;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JDialog;

import nnm.Edge;
import nnm.Graph;
import nnm.NetworkManagerGUI;
import nnm.Node;
import nnm.Shape;
import nnm.util.MessageDialog;

public class OpenMySQL {

    public static Node tNode;
    public static Edge tEdge;
    public static Shape tShape;
    /**
     * Result flag of the last openMap call: 0 after a complete read, 1 when the map was empty, had
     * another version or any step threw.
     */
    public static int ok = 0;

    // writes a table name as a quoted MySQL identifier
    private static String quoteIdentifier(String name) {
        // Doubles each backtick so the name stays one identifier, for example my`map becomes
        // `my``map`.
        return "`" + name.replace("`", "``") + "`";
    }

	public static void openMap(String host, String db, String user, String pass, String map) {
        // Reset on each call so a failure from an earlier open does not carry over.
        ok = 0;
        Connection con = null;

        try {
            // Loads the MySQL JDBC driver class; if it is not on the classpath the
            // ClassNotFoundException goes to the catch and the open is reported as unsuccessful.
            Class.forName("com.mysql.jdbc.Driver");
            String url = "jdbc:mysql://" + host + ":3306/" + db;
            con = DriverManager.getConnection(url, user, pass);

            Statement stmt = con.createStatement();
            ResultSet rs = stmt.executeQuery("SELECT * from " + quoteIdentifier(map));


            // The first row is the map label, which is passed to the new Graph below.
            rs.next();
            String value = rs.getString("map_val");

            // check if map is empty
            if (!NetworkManagerGUI.textHasContent(value)) {
                new MessageDialog(new JDialog(), " Map is empty ","Open map"); ok = 1;
            }

            String value2 = null;
            Graph aGraph = new Graph(value);

            rs.next();
            value = rs.getString("map_val");
            // The second row must equal the running version text; a mismatch flags failure like an
            // empty map, and a null value throws and is caught.
            if (!value.equals(NetworkManagerGUI.version)) {
                new MessageDialog(new JDialog(), " Incorrect map version! ","Open map"); ok = 1;  
            }

            rs.next();
            value = rs.getString("map_val");
            // Each section starts with a count row telling the loop how many records follow;
            // non-numeric text throws NumberFormatException into the catch.
            int numNodes = Integer.parseInt(value);
            for (int i = 0; i < numNodes; i++) {
                // Each node takes 15 rows plus one per info line: label, DNS name, x, y, type,
                // seven flags, the info count, the info lines and the tip image, so a node with 2
                // info lines spans 17 rows.
                Node aNode = new Node();
                rs.next();
                value = rs.getString("map_val");
                aNode.setLabel(value);
                rs.next();
                value = rs.getString("map_val");
                aNode.setDNSname(value);
                rs.next();
                value = rs.getString("map_val");
                rs.next();
                value2 = rs.getString("map_val");
                aNode.setLocation(Integer.parseInt(value), Integer.parseInt(value2));
                rs.next();
                value = rs.getString("map_val");
                aNode.setnodeType(value);
                rs.next();
                value = rs.getString("map_val");
                // Boolean.valueOf gives true only for the text true in any letter case; any other
                // stored text, including null, reads as false.
                aNode.setMonitor(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aNode.setDns(Boolean.valueOf(value));

                rs.next();
                value = rs.getString("map_val");
                aNode.setSnmp(Boolean.valueOf(value));

                rs.next();
                value = rs.getString("map_val");
                aNode.setCheckFTP(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aNode.setCheckSSH(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aNode.setCheckSMTP(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aNode.setCheckPOP3(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aNode.setCheckHTTP(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aNode.setInfoCount(Integer.parseInt(value));

                // The info array always has 300 slots and only the first count are filled; a count
                // above 300 throws ArrayIndexOutOfBoundsException into the catch, and a count of 0
                // skips setInfo entirely.
                int count = aNode.getInfoCount();
                if (count != 0) {
                    String[] newInfo = new String[300];
                    for (int n = 0; n < count; n++) {
                        rs.next();
                        newInfo[n] = rs.getString("map_val");
                    }
                    aNode.setInfo(newInfo);
                }

                rs.next();
                value = rs.getString("map_val");
                if (NetworkManagerGUI.textHasContent(value) && !(value.equals("null"))) {
                    value = value.replaceAll("\\@", "\\\\");
                }
                aNode.setTipImage(value);
                aGraph.addNode(aNode);
            }

            rs.next();
            value = rs.getString("map_val");
            int numEdges = Integer.parseInt(value);
            // Each edge takes five rows: its label and the x and y of its start and end nodes.
            for (int i = 0; i < numEdges; i++) {
                rs.next();
                value = rs.getString("map_val");
                String aLabel = value;
                // These placeholder nodes only carry the stored coordinates until the lookup below
                // swaps them for the real nodes.
                Node start = new Node("TEMP", "", null, "", "");
                Node end = new Node("TEMP", "", null, "", "");
                rs.next();
                value = rs.getString("map_val");
                rs.next();
                value2 = rs.getString("map_val");

                start.setLocation(Integer.parseInt(value), Integer.parseInt(value2));

                rs.next();
                value = rs.getString("map_val");
                rs.next();
                value2 = rs.getString("map_val");
                end.setLocation(Integer.parseInt(value), Integer.parseInt(value2));

                // nodeAt finds the node already added at that point, which is why all nodes are
                // read before any edge.
                start = aGraph.nodeAt(start.getLocation());
                end = aGraph.nodeAt(end.getLocation());
                aGraph.addEdge(aLabel, start, end);
            }

            rs.next();
            value = rs.getString("map_val");
            int numShapes = Integer.parseInt(value);

            for (int i = 0; i < numShapes; i++) {
                // Each shape takes 19 rows plus one per text line: label, x, y, width, height,
                // four colors of three rows each in the order box, back, title, shadow, then the
                // shadow flag and the text count.
                Shape aShape = new Shape();
                rs.next();
                value = rs.getString("map_val");
                aShape.setLabel(value);
                rs.next();
                value = rs.getString("map_val");
                rs.next();
                value2 = rs.getString("map_val");
                aShape.setXY(new Point(Integer.parseInt(value), Integer.parseInt(value2)));
                rs.next();
                value = rs.getString("map_val");
                aShape.setWidth(Integer.parseInt(value));
                rs.next();
                value = rs.getString("map_val");
                aShape.setHeight(Integer.parseInt(value));
                rs.next();
                value = rs.getString("map_val");
                int red = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                int green = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                int blue = Integer.parseInt(value);
                // Color throws IllegalArgumentException for a channel outside 0 to 255, which ends
                // the read through the catch.
                aShape.setBoxColor(new Color(red, green, blue));
                rs.next();
                value = rs.getString("map_val");
                red = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                green = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                blue = Integer.parseInt(value);
                aShape.setBackColor(new Color(red, green, blue));
                rs.next();
                value = rs.getString("map_val");
                red = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                green = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                blue = Integer.parseInt(value);
                aShape.setTitleColor(new Color(red, green, blue));
                rs.next();
                value = rs.getString("map_val");
                red = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                green = Integer.parseInt(value);
                rs.next();
                value = rs.getString("map_val");
                blue = Integer.parseInt(value);
                aShape.setShadColor(new Color(red, green, blue));
                rs.next();
                value = rs.getString("map_val");
                aShape.setShadow(Boolean.valueOf(value));
                rs.next();
                value = rs.getString("map_val");
                aShape.setTextCount(Integer.parseInt(value));

                int count = aShape.getTextCount();

                if (count != 0) {
                    // As with node info, only the first count of the 300 slots are filled and more
                    // than 300 lines throw.
                    String[] newText = new String[300];
                    for (int n = 0; n < count; n++) {
                        rs.next();
                        newText[n] = rs.getString("map_val");
                    }
                    aShape.setText(newText);
                }
                aGraph.addShape(aShape);
            }


            // After the shapes come four global colors of three rows each: background, text, line
            // and selection.
            rs.next();
            value = rs.getString("map_val");
            int red = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            int green = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            int blue = Integer.parseInt(value);
            NetworkManagerGUI.backgroundColor = new Color(red, green, blue);
            // Only the background color is pushed to the manager at once; the other colors are
            // just stored in static fields.
            NetworkManagerGUI.manager.setBackground(NetworkManagerGUI.backgroundColor);

            rs.next();
            value = rs.getString("map_val");
            red = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            green = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            blue = Integer.parseInt(value);
            NetworkManagerGUI.textColor = new Color(red, green, blue);

            rs.next();
            value = rs.getString("map_val");
            red = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            green = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            blue = Integer.parseInt(value);
            NetworkManagerGUI.lineColor = new Color(red, green, blue);

            rs.next();
            value = rs.getString("map_val");
            red = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            green = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            blue = Integer.parseInt(value);
            NetworkManagerGUI.selColor = new Color(red, green, blue);

            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.timeoutMon = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.monRetries = Integer.parseInt(value);
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.alerts = Boolean.valueOf(value);
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.email = Boolean.valueOf(value);
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.alertAddress = value;
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.smtpAddress = value;
            rs.next();
            value = rs.getString("map_val");

            // a map saved with no background image leaves none
            Graph.backImage = null;
            // Same null text and @ handling as the tip image of each node.
            if (NetworkManagerGUI.textHasContent(value) && !value.equals("null")) {
                Graph.backImage = value.replaceAll("\\@", "\\\\");
            }
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.wizCommunity = value;
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.trapCommunity = value;
            // The stored database address, name, user and password replace the current settings in
            // NetworkManagerGUI.
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.DBaddress = value;
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.DBname = value;
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.DBuser = value;
            rs.next();
            value = rs.getString("map_val");
            NetworkManagerGUI.DBpass = value;

            // A flagged load builds a new Graph with a default label before repainting; either way
            // the manager is repainted.
            if (ok == 1) {
                new Graph("NetWhistler Network Map");
                NetworkManagerGUI.manager.repaint();
            } else {
                NetworkManagerGUI.manager.repaint();
            }
        } catch (Exception e) {
            // Any exception, from the driver load to a bad number, lands here; static settings
            // already read before it stay applied.
            ok = 1;
        } finally {
            // closing the connection closes its statement and result set too
            try { if (con != null) con.close(); } catch (Exception e) {}
        }
        // Shown after the connection is closed, whether the flag came from the checks above or
        // from an exception.
        if (ok == 1) {
            new MessageDialog(new JDialog(), " Unsuccessful! ","Open map");
        }
    }
}
