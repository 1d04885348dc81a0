package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * One categorylist row: the category name and its code.
 */
public class AllCategoryData implements Serializable {
    private String category;
    private int categorycode;

    public String getCategory() {
        return category;
    }

    public int getCategorycode() {
        return categorycode;
    }
}
