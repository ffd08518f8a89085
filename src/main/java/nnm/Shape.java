/*
 * Holds one box's title, top-left corner, size, four colours, a shadow flag and text lines. Graph
 * keeps it in the shapes list, and NetworkManagerGUI rescales its corner and size when zooming.
 */
package nnm;

import java.awt.Color;
import java.awt.Point;

/**
 * A titled box drawn on the map behind the nodes, with lines of text in it.
 */
public class Shape {
    private String label = "";
    private Point xy = new Point();
    /**
     * Both start at 0, so a new shape has no size until they are set.
     */
    private int width, height;
    /**
     * The defaults are a black box, white background, black title and gray shadow; the tests
     * expect these saved as 0,0,0, then 255,255,255, then 0,0,0 and 128,128,128.
     */
    private Color boxColor = Color.black;
    private Color backColor = Color.white;
    private Color titleColor = Color.black;
    private Color shadColor = Color.gray;
    private boolean shadow;
    private int textCount = 0;
    private String[] text;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Point getXY() { return xy; }
    /**
     * Stores the given Point itself, so a caller that later changes it moves the box.
     */
    public void setXY(Point xy) { this.xy = xy; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    public Color getBoxColor() { return boxColor; }
    public void setBoxColor(Color boxColor) { this.boxColor = boxColor; }
    public Color getBackColor() { return backColor; }
    public void setBackColor(Color backColor) { this.backColor = backColor; }
    public Color getTitleColor() { return titleColor; }
    public void setTitleColor(Color titleColor) { this.titleColor = titleColor; }
    public Color getShadColor() { return shadColor; }
    public void setShadColor(Color shadColor) { this.shadColor = shadColor; }
    public boolean getShadow() { return shadow; }
    public void setShadow(boolean shadow) { this.shadow = shadow; }

    // only the first textCount lines of text are in use
    public int getTextCount() { return textCount; }
    public void setTextCount(int textCount) { this.textCount = textCount; }
    public String[] getText() { return text; }
    public void setText(String[] text) { this.text = text; }
}
