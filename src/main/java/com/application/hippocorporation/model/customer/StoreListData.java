package com.application.hippocorporation.model.customer;

import java.io.Serializable;

/**
 * A vendor's store as vendorlist and vendordetails return it. Serializable, since the list is
 * passed to StoreListing as an intent extra.
 */
public class StoreListData implements Serializable {
    private int id;
    private String displayname;
    private String address;
    private String aboutus;
    private String mobileno;
    private String phoneno;
    /**
     * Path of the store image relative to URL_path.
     */
    private String imageurl;

    public int getId() {
        return id;
    }

    public String getDisplayname() {
        return displayname;
    }

    public String getAddress() {
        return address;
    }

    public String getAboutus() {
        return aboutus;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public String getImageurl() {
        return imageurl;
    }
}
