/*
 * Gson-mapped reply of the uploads, taking the JSON keys "Data" and "msg" as strings.
 */
package com.application.hippocorporation.model.customer;

import com.google.gson.annotations.SerializedName;

public class RetroResponse {
    @SerializedName("Data")
    public String Data;

    @SerializedName("msg")
    public String msg;

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
