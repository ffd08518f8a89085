/*
 * Checks opening a map against tables written by SaveMySQL.saveMap, using SaveMySQLTest's database
 * settings, sample map and row and dialog readers. Before opening, each test overwrites the static
 * map and settings with other values, so what it asserts can only have come from the table.
 * Message windows left open are closed after each test.
 */
package nnm.sql;

import static nnm.sql.SaveMySQLTest.DB;
import static nnm.sql.SaveMySQLTest.HOST;
import static nnm.sql.SaveMySQLTest.PASS;
import static nnm.sql.SaveMySQLTest.USER;
import static nnm.sql.SaveMySQLTest.dialogs;
import static nnm.sql.SaveMySQLTest.rows;
import static nnm.sql.SaveMySQLTest.sampleMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.util.Arrays;

import nnm.Edge;
import nnm.Graph;
import nnm.NetworkManagerGUI;
import nnm.Node;

import org.junit.After;
import org.junit.Test;

public class OpenMySQLTest {

    @After
    public void closeWindows() {
        // Reuses SaveMySQLTest's cleanup, which disposes every window, so dialogs() starts empty
        // in the next test.
        new SaveMySQLTest().closeWindows();
    }

    @Test
    public void opensTheSavedMapFieldForField() throws Exception {
        sampleMap();
        Graph.backImage = "C:\\maps\\back.png";
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        // Everything the sample map changed is set to other values here, because new Graph alone
        // would keep backImage and the settings.
        new Graph("other");
        Graph.backImage = null;
        NetworkManagerGUI.backgroundColor = Color.white;
        NetworkManagerGUI.manager.setBackground(Color.white);
        NetworkManagerGUI.timeoutMon = 1;
        NetworkManagerGUI.alerts = false;
        NetworkManagerGUI.alertAddress = "";
        NetworkManagerGUI.DBpass = "";

        OpenMySQL.openMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList(), dialogs());
        Node router = (Node) Graph.nodes.get(0);
        assertEquals("C:\\img\\router.png", router.getTipImage());
        assertEquals("it's the uplink", router.getInfo()[1]);
        Edge edge = (Edge) Graph.getEdges().get(0);
        // The edge must point at the very Node objects in Graph.nodes, so moving a node after
        // opening moves the edge too.
        assertSame(router, edge.getStartNode());
        assertSame(Graph.nodes.get(1), edge.getEndNode());
        assertEquals(new Color(10, 20, 30), NetworkManagerGUI.manager.getBackground());
        assertEquals("C:\\maps\\back.png", Graph.backImage);

        // saving what came back writes the same rows, so every field and setting was read back
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map_again");
        assertEquals(rows("map"), rows("map_again"));
    }

    @Test
    public void missingTableFailsOnceAndTheNextOpenWorks() {
        // A table that does not exist gives exactly one message and no exception.
        OpenMySQL.openMap(HOST, DB, USER, PASS, "no_such_map");
        assertEquals(Arrays.asList("Open map: Unsuccessful!"), dialogs());
        closeWindows();

        sampleMap();
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        new Graph("other");
        // This open works with no message, so no failure state is kept between calls.
        OpenMySQL.openMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList(), dialogs());
        assertEquals(2, Graph.nodes.size());
    }

    @Test
    public void wrongVersionOrEmptyLabelLeavesAnEmptyMap() {
        sampleMap();
        String version = NetworkManagerGUI.version;
        // Saves under an older version number and restores the version before opening, so the
        // check compares 0.9 with the current one.
        NetworkManagerGUI.version = "0.9";
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        NetworkManagerGUI.version = version;
        OpenMySQL.openMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList("Open map: Incorrect map version!", "Open map: Unsuccessful!"), dialogs());
        // The failed open leaves no nodes and does not keep the saved label.
        assertEquals(0, Graph.nodes.size());
        assertNotEquals("Office", Graph.label);
        closeWindows();

        sampleMap();
        // An empty label alone makes the map count as empty, though it still has nodes and a
        // shape.
        Graph.label = "";
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        OpenMySQL.openMap(HOST, DB, USER, PASS, "map");
        assertEquals(Arrays.asList("Open map: Map is empty", "Open map: Unsuccessful!"), dialogs());
        assertEquals(0, Graph.nodes.size());
    }

    @Test
    public void mapWithoutBackgroundImageLeavesNone() {
        sampleMap();
        Graph.backImage = "C:\\maps\\back.png";
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map");
        Graph.backImage = null;
        SaveMySQL.saveMap(HOST, DB, USER, PASS, "map_plain");

        OpenMySQL.openMap(HOST, DB, USER, PASS, "map");
        // Opening a map without a background image right after one with an image must clear the
        // earlier image.
        OpenMySQL.openMap(HOST, DB, USER, PASS, "map_plain");
        assertNull(Graph.backImage);
    }
}
