package app.com.asn.zapreligiao.domain;

/**
 * One row of the card's popup menu: an icon and its text.
 */
public class ContextMenuItem {

    private int drawableId;
    private String text;

    public ContextMenuItem(int drawableId, String text) {
        this.drawableId = drawableId;
        this.text = text;
    }

    public int getDrawableId() { return drawableId; }

    public String getText() { return text; }
}
