/*
 * Holds a label and two Node references fixed at construction; the nodes are not copied, so moving
 * a node moves the edge's ends too.
 */
package nnm;

/**
 * A link drawn between two nodes of the map.
 */
public class Edge {
    private String label;
    private Node start;
    private Node end;

    public Edge(String label, Node start, Node end) {
        this.label = label;
        this.start = start;
        this.end = end;
    }

    public String getLabel() { return label; }
    public Node getStartNode() { return start; }
    public Node getEndNode() { return end; }
}
