/*
 * Holds one device's label, DNS name, position, type, tip image, a flag for each check and a block
 * of info lines. It is a plain data holder that Graph keeps in its node list and NetworkManagerGUI
 * moves when zooming.
 */
package nnm;

import java.awt.Point;

/**
 * A device on the map: where it stands, what it is and which services are checked on it.
 */
public class Node {
    private String label;
    private String dnsName;
    private Point location;
    private String nodeType;
    private String tipImage;
    /**
     * All flags start false; the saved rows list them in this same order, monitor first and
     * checkHTTP last.
     */
    private boolean monitor, dns, snmp, checkFTP, checkSSH, checkSMTP, checkPOP3, checkHTTP;
    /**
     * This is kept apart from info's length, so the two must be set together; the default of 0
     * goes with a null info array.
     */
    private int infoCount = 0;
    private String[] info;

    public Node() {
        // Defaults to empty strings, a location of 0,0 and no tip image.
        this("", "", new Point(), "", null);
    }

    public Node(String label, String dnsName, Point location, String nodeType, String tipImage) {
        this.label = label;
        this.dnsName = dnsName;
        this.location = location;
        this.nodeType = nodeType;
        this.tipImage = tipImage;
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getDNSname() { return dnsName; }
    public void setDNSname(String dnsName) { this.dnsName = dnsName; }
    /**
     * Returns the stored Point itself, so changing its fields moves the node.
     */
    public Point getLocation() { return location; }
    /**
     * Replaces the Point rather than changing it, so a Point got earlier from getLocation keeps
     * the old place.
     */
    public void setLocation(int x, int y) { location = new Point(x, y); }
    public String getnodeType() { return nodeType; }
    public void setnodeType(String nodeType) { this.nodeType = nodeType; }
    public String getTipImage() { return tipImage; }
    public void setTipImage(String tipImage) { this.tipImage = tipImage; }

    public boolean getMonitor() { return monitor; }
    public void setMonitor(boolean monitor) { this.monitor = monitor; }
    public boolean getDns() { return dns; }
    public void setDns(boolean dns) { this.dns = dns; }
    public boolean getSnmp() { return snmp; }
    public void setSnmp(boolean snmp) { this.snmp = snmp; }
    public boolean getCheckFTP() { return checkFTP; }
    public void setCheckFTP(boolean checkFTP) { this.checkFTP = checkFTP; }
    public boolean getCheckSSH() { return checkSSH; }
    public void setCheckSSH(boolean checkSSH) { this.checkSSH = checkSSH; }
    public boolean getCheckSMTP() { return checkSMTP; }
    public void setCheckSMTP(boolean checkSMTP) { this.checkSMTP = checkSMTP; }
    public boolean getCheckPOP3() { return checkPOP3; }
    public void setCheckPOP3(boolean checkPOP3) { this.checkPOP3 = checkPOP3; }
    public boolean getCheckHTTP() { return checkHTTP; }
    public void setCheckHTTP(boolean checkHTTP) { this.checkHTTP = checkHTTP; }

    // only the first infoCount lines of info are in use
    public int getInfoCount() { return infoCount; }
    public void setInfoCount(int infoCount) { this.infoCount = infoCount; }
    /**
     * Returns the array itself, so a caller's changes to its lines reach the node.
     */
    public String[] getInfo() { return info; }
    public void setInfo(String[] info) { this.info = info; }
}
