/*
 * Keeps the current map's nodes, shapes and edges in static Vectors that any code reaches through
 * the class. Each constructor call swaps in new empty lists and a new label, so Graph objects are
 * only handles onto that one shared map.
 */
package nnm;

import java.awt.Point;
import java.util.Vector;

/**
 * The current map. It is held in static state: creating a Graph starts a new, empty current map.
 */
public class Graph {
    public static String label;
    public static Vector nodes = new Vector();
    public static Vector shapes = new Vector();
    /**
     * The constructor never touches this, so a new map keeps the previous background image until a
     * caller clears it.
     */
    public static String backImage;
    private static Vector edges = new Vector();

    public Graph(String aLabel) {
        label = aLabel;
        nodes = new Vector();
        shapes = new Vector();
        edges = new Vector();
    }

    public static Vector getEdges() {
        return edges;
    }

    public void addNode(Node aNode) {
        nodes.add(aNode);
    }

    public void addShape(Shape aShape) {
        shapes.add(aShape);
    }

    // joins the two nodes with a new edge
    public void addEdge(String aLabel, Node start, Node end) {
        edges.add(new Edge(aLabel, start, end));
    }

    // the node standing at p, or null
    public Node nodeAt(Point p) {
        // Matches the exact point only; with two nodes on the same point, the one added first is
        // returned.
        for (int i = 0; i < nodes.size(); i++) {
            Node aNode = (Node) nodes.get(i);
            if (aNode.getLocation().equals(p)) {
                return aNode;
            }
        }
        return null;
    }
}
