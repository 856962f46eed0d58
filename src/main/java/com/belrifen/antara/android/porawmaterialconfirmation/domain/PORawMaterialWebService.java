/*
 * Retrofit interface for the raw material confirmation screen. It has three POST endpoints, each
 * returning a Call whose body is a RequestResult wrapper.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.domain;

import antara.systemhaus.com.base.request.retrofit.RequestResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PORawMaterialWebService {

    /**
     * The String id is put into the {id} path segment, not into the body.
     */
    @POST("poRawMaterialConfirmation/getPO/{id}")
    Call<RequestResult<ProductionOrderView>> getPO(@Path("id") String productionOrderId);

    @POST("poRawMaterialConfirmation/getVolume")
    Call<RequestResult<VolumeView>> getVolume(@Body VolumeRequest volumeRequest);

    @POST("poRawMaterialConfirmation/finish")
    Call<RequestResult<PORawMaterialConfirmationResponse>> finish(@Body PORawMaterialConfirmationRequest request);

}
