package com.application.hippocorporation.model;

import java.io.Serializable;

/**
 * A dashboard tile, built by hand from the dashboard resource arrays.
 */
public class GridDataDashBoard implements Serializable {
    private String name;
    /**
     * Category code the tile opens (customer tiles only; 0 on vendor tiles).
     */
    private int categorycode;
    /**
     * Drawable resource of the tile icon.
     */
    private int imageId;
    /**
     * Colour resource of the tile background.
     */
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCategorycode() {
        return categorycode;
    }

    public void setCategorycode(int categorycode) {
        this.categorycode = categorycode;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
