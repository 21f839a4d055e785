/*
 * Mutable data bean for one dress item, with plain getters and setters for its fields. getTime is
 * the one accessor that computes its result, choosing between a fixed text and the stored time
 * according to kind.
 */
package com.renvania.voice.dress;

public class DressItemDetail {

    private int id;

    private String name;

    private String icon;

    private int sort;

    private int price;

    /**
     * Defaults to an empty string, so getTime returns non-null unless setTime is given null.
     */
    private String time = "";

    private int status;

    /**
     * Also read by getTime; a value of 3 overrides whatever time holds.
     */
    private int kind;

    private String note;

    private String seatImg;

    private int type;

    private int quantity;

    private String description;

    private String label;

    private String nobleName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getTime() {
        // Kind 3 always shows a fixed text.
        if (kind == 3) {
            return "30";
        } else {

            // Any kind other than 3 returns the stored value unchanged.
            return time;
        }
    }

    /**
     * The stored value is kept but hidden from getTime while kind is 3, and shows again once kind
     * changes.
     */
    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKind() {
        return kind;
    }

    /**
     * Changing kind can change what getTime returns without touching time.
     */
    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSeatImg() {
        return seatImg;
    }

    public void setSeatImg(String seatImg) {
        this.seatImg = seatImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNobleName() {
        return nobleName;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }
}
