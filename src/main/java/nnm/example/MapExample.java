/*
 * Builds a map of two nodes, one edge and one box, saves it to a MySQL table, clears the map,
 * opens the table again and prints what was read. It then exits with the sum of the two ok values
 * as its status. With fewer than five arguments it stops with an index error before anything is
 * saved.
 */
package nnm.example;

import java.awt.Color;
import java.awt.Point;

import nnm.Edge;
import nnm.Graph;
import nnm.NetworkManagerGUI;
import nnm.Node;
import nnm.Shape;
import nnm.sql.OpenMySQL;
import nnm.sql.SaveMySQL;

/**
 * Saves a small map into a MySQL table, starts a new empty map, opens the table again and prints
 * what came back. Arguments: host database user password table.
 */
public class MapExample {

    public static void main(String[] args) {
        Graph map = new Graph("Office");
        Node router = new Node("router", "gw.office.lan", new Point(100, 80), "router", "C:\\images\\router.png");
        router.setMonitor(true);
        router.setSnmp(true);
        // The count is set along with the array, because the two are kept apart.
        router.setInfoCount(2);
        router.setInfo(new String[] {"rack 1", "uplink to ISP"});
        Node server = new Node("server", "srv.office.lan", new Point(300, 200), "server", null);
        server.setCheckSSH(true);
        server.setCheckHTTP(true);
        server.setInfoCount(1);
        server.setInfo(new String[] {"web and mail"});
        map.addNode(router);
        map.addNode(server);
        map.addEdge("uplink", router, server);
        Shape room = new Shape();
        room.setLabel("server room");
        room.setXY(new Point(60, 40));
        room.setWidth(320);
        room.setHeight(220);
        room.setTextCount(1);
        room.setText(new String[] {"floor 2"});
        map.addShape(room);
        // The new Graph call below resets only the label and the three lists. So the alertAddress
        // printed at the end equals this value whether or not it was read back.
        NetworkManagerGUI.backgroundColor = new Color(230, 240, 255);
        NetworkManagerGUI.alertAddress = "admin@office.lan";

        SaveMySQL.saveMap(args[0], args[1], args[2], args[3], args[4]);
        // Replaces the node, shape and edge lists with empty ones, so the lists printed below come
        // only from the opened table; backImage and the NetworkManagerGUI settings stay as they
        // are.
        new Graph("empty");
        OpenMySQL.openMap(args[0], args[1], args[2], args[3], args[4]);

        System.out.println("map: " + Graph.label);
        for (int i = 0; i < Graph.nodes.size(); i++) {
            Node n = (Node) Graph.nodes.get(i);
            System.out.println("node " + n.getLabel() + " (" + n.getDNSname() + ") at " + n.getLocation().x + "," + n.getLocation().y
                + " type " + n.getnodeType() + " monitor " + n.getMonitor() + " snmp " + n.getSnmp()
                + " ssh " + n.getCheckSSH() + " http " + n.getCheckHTTP() + " info " + n.getInfoCount()
                + " tip " + n.getTipImage());
        }
        for (int i = 0; i < Graph.getEdges().size(); i++) {
            Edge e = (Edge) Graph.getEdges().get(i);
            System.out.println("edge " + e.getLabel() + ": " + e.getStartNode().getLabel() + " - " + e.getEndNode().getLabel());
        }
        for (int i = 0; i < Graph.shapes.size(); i++) {
            Shape s = (Shape) Graph.shapes.get(i);
            System.out.println("shape " + s.getLabel() + " at " + s.getXY().x + "," + s.getXY().y + " size " + s.getWidth() + "x" + s.getHeight());
        }
        // Prints the panel's colour rather than backgroundColor, because opening is expected to
        // set the panel, as OpenMySQLTest checks.
        System.out.println("background " + NetworkManagerGUI.manager.getBackground());
        System.out.println("alert address " + NetworkManagerGUI.alertAddress);
        // ends the program even where a failure left a message window open
        System.exit(SaveMySQL.ok + OpenMySQL.ok);
    }
}
