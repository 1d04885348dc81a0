/*
 * Retrofit service declaring three multipart POST uploads, each sending one file part plus named
 * text parts and returning a Call that yields a RetroResponse. Every path is relative, so it
 * resolves against the base URL of the Retrofit instance that creates the service. Nothing is sent
 * until the returned Call is executed or enqueued.
 */
package com.application.hippocorporation.interfaces;

import com.application.hippocorporation.model.customer.RetroResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface UploadAPIs {
    /**
     * Sends the file with msrno and passwd; the file part carries its own form name inside
     * MultipartBody.Part.
     */
    @Multipart
    @POST("uploadcustomerphoto")
    Call<RetroResponse> uploadImage(@Part MultipartBody.Part file,
                                    @Part("msrno") RequestBody msrno,
                                    @Part("passwd") RequestBody passwd
    );

    /**
     * The vendor id is sent as the "vendorid" part.
     */
    @Multipart
    @POST("vendorimages")
    Call<RetroResponse> uploadImageVendor(@Part MultipartBody.Part file,
                                          @Part("vendorid") RequestBody vendorid,
                                          @Part("passwd") RequestBody passwd
    );

    /**
     * Eight parts in all; amount and paymode travel as text RequestBody values, so their
     * formatting is up to the caller.
     */
    @Multipart
    @POST("updateinvoice")
    Call<RetroResponse> uploadInvoice(@Part MultipartBody.Part file,
                                      @Part("vendorid") RequestBody vendorid,
                                      @Part("description") RequestBody description,
                                      @Part("remarks") RequestBody remarks,
                                      @Part("paymode") RequestBody paymode,
                                      @Part("amount") RequestBody amount,
                                      @Part("msrno") RequestBody msrno,
                                      @Part("passwd") RequestBody passwd
    );


}
