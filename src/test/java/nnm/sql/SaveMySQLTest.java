/*
 * Checks how SaveMySQL.saveMap writes the current map into a MySQL table as one text value per
 * row. It also holds the helpers OpenMySQLTest imports: connection settings, sampleMap, rows and
 * dialogs. Each test builds the sample map, saves it, then reads the table through JDBC and the
 * open message windows to see what was written and what was shown.
 */
package nnm.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Point;
import java.awt.Window;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

import nnm.Graph;
import nnm.NetworkManagerGUI;
import nnm.Node;
import nnm.Shape;
import nnm.util.MessageDialog;

import org.junit.After;
import org.junit.Test;

public class SaveMySQLTest {
    // the database the tests use, from settings
    static final String HOST = System.getProperty("db.host", "localhost");
    static final String DB = System.getProperty("db.name", "test");
    static final String USER = System.getProperty("db.user", "root");
    static final String PASS = System.getProperty("db.pass", "");

    // a map of two nodes joined by an edge, one shape and settings that differ from the defaults
    static void sampleMap() {
        Graph map = new Graph("Office");
        Node router = new Node("router", "gw.lan", new Point(100, 80), "router", "C:\\img\\router.png");
        router.setMonitor(true);
        router.setCheckSSH(true);
        router.setInfoCount(2);
        router.setInfo(new String[] {"rack 1", "it's the uplink"});
        map.addNode(router);
        map.addNode(new Node("server", "srv.lan", new Point(300, 200), "server", null));
        // The server is taken from Graph.nodes; new Graph above made the list fresh, so the server
        // is its second item.
        map.addEdge("uplink", router, (Node) Graph.nodes.get(1));
        Shape room = new Shape();
        room.setLabel("room");
        room.setXY(new Point(40, 20));
        room.setWidth(400);
        room.setHeight(300);
        room.setBoxColor(new Color(1, 2, 3));
        room.setShadow(true);
        room.setTextCount(2);
        room.setText(new String[] {"floor 2", "west"});
        map.addShape(room);
        // Cleared here because new Graph keeps the image from any earlier test.
        Graph.backImage = null;
        NetworkManagerGUI.ZOOM = false;
        NetworkManagerGUI.backgroundColor = new Color(10, 20, 30);
        NetworkManagerGUI.timeoutMon = 500;
        NetworkManagerGUI.alerts = true;
        NetworkManagerGUI.alertAddress = "admin@lan";
        NetworkManagerGUI.DBpass = "secret";
    }

    static List<String> rows(String table) throws Exception {
        List<String> rows = new ArrayList<String>();
        // The query has no ORDER BY, so the position checks rely on rows coming back in the order
        // they were written.
        try (Connection con = DriverManager.getConnection("jdbc:mysql://" + HOST + ":3306/" + DB, USER, PASS);
             ResultSet rs = con.createStatement().executeQuery("SELECT map_val FROM " + table)) {
            while (rs.next()) {
                rows.add(rs.getString(1));
            }
        }
        return rows;
    }

    // the visible message windows as "title: message", in the order they opened
    static List<String> dialogs() {
        List<String> shown = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            if (w instanceof MessageDialog && w.isVisible()) {
                MessageDialog d = (MessageDialog) w;
                // Reads the JLabel as component 0, which holds because MessageDialog adds its
                // label before the button.
                shown.add(d.getTitle() + ": " + ((JLabel) d.getContentPane().getComponent(0)).getText().trim());
            }
        }
        return shown;
    }

    @After
    public void closeWindows() {
        for (Window w : Window.getWindows()) {
            // Disposes every window, owners included, so none stays visible and dialogs() is empty
            // afterwards.
            w.dispose();
        }
    }

    @Test
    public void savesTheMapOneValueARow() throws Exception {
        sampleMap();
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList(), dialogs());

        // The tip image's backslashes are expected as @ in the row, and the apostrophe in the
        // second info line is expected unchanged.
        List<String> rows = rows("map");
        // Label, version and node count fill rows 0 to 2. Each node then takes label, DNS name, x,
        // y, type, eight flags, info count, its info lines and tip image, so the router fills rows
        // 3 to 19 and the server rows 20 to 34.
        assertEquals(Arrays.asList("Office", NetworkManagerGUI.version, "2",
            "router", "gw.lan", "100", "80", "router", "true", "false", "false", "false", "true", "false", "false", "false",
            "2", "rack 1", "it's the uplink", "C:@img@router.png"), rows.subList(0, 20));
        // Row 34 is the server's tip image, and a null image is written as the text null.
        assertEquals("null", rows.get(34));
        // edge count, label and the end nodes' coordinates
        assertEquals(Arrays.asList("1", "uplink", "100", "80", "300", "200"), rows.subList(35, 41));
        // shape: count, label, place, size, box, back, title and shadow colours, shadow, text
        assertEquals(Arrays.asList("1", "room", "40", "20", "400", "300", "1", "2", "3", "255", "255", "255",
            "0", "0", "0", "128", "128", "128", "true", "2", "floor 2", "west"), rows.subList(41, 63));
        // Rows 63 to 65 are the red, green and blue of backgroundColor; rows 66 to 74 are not
        // checked.
        assertEquals(Arrays.asList("10", "20", "30"), rows.subList(63, 66));
        // From row 75 the monitoring, alert and database settings follow, ending with DBpass at
        // row 87, for 88 rows in all.
        assertEquals(Arrays.asList("500", "3", "true", "false", "admin@lan", "", "null", "public", "public",
            "", "", "", "secret"), rows.subList(75, 88));
        assertEquals(88, rows.size());
    }

    @Test
    public void zoomedOutMapIsSavedAtFullSize() throws Exception {
        sampleMap();
        NetworkManagerGUI.ZoomOut();
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");

        List<String> rows = rows("map");
        // Rows 5 and 6 hold the router's full-size place although the map shows it at 50,40, so
        // the save writes unzoomed values and leaves the map zoomed.
        assertEquals(Arrays.asList("100", "80"), rows.subList(5, 7));
        assertEquals(Arrays.asList("40", "20", "400", "300"), rows.subList(43, 47));
        assertTrue(NetworkManagerGUI.ZOOM);
        assertEquals(new Point(50, 40), ((Node) Graph.nodes.get(0)).getLocation());
        assertEquals(200, ((Shape) Graph.shapes.get(0)).getWidth());
    }

    @Test
    public void failedSaveShowsOneMessageAndDoesNotStickToTheNext() {
        sampleMap();
        // A wrong password gives exactly one message and no exception.
        SaveMySQL.saveMap(HOST, DB, USER, "wrong password", "map");
        assertEquals(Arrays.asList("Save map: Unsuccessful!"), dialogs());
        closeWindows();

        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList(), dialogs());
    }

    @Test
    public void saveFailingMidwayKeepsTheSavedMap() throws Exception {
        sampleMap();
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        List<String> saved = rows("map");

        // a row holds 150 characters, so the second node's label fails the save halfway
        ((Node) Graph.nodes.get(1)).setLabel("x".repeat(151));
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList("Save map: Unsuccessful!"), dialogs());
        // The table still holds the first save's rows, so a save that fails partway does not leave
        // half a map.
        assertEquals(saved, rows("map"));
    }
}
