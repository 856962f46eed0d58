/*
 * Turns a Retrofit response wrapping a RequestResult into its payload, throwing a RuntimeException
 * for a missing response, a non-2xx status or an error flagged in the body.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.request;

import antara.systemhaus.com.base.request.retrofit.RequestResult;

import java.io.IOException;

import retrofit2.Response;

public class ResponseExtractor{

    public static <T>T validated(Response<RequestResult<T>> response){

        if( response == null ) {
            throw new RuntimeException("Erro ao enviar");
        }

        if( !response.isSuccessful() ) {
            String errorMessage = "Erro ao enviar";
            try {
                // The error body text, if present, becomes the exception message; a failure
                // reading it keeps the default.
                errorMessage = response.errorBody()!=null?response.errorBody().string(): errorMessage;
            } catch (IOException e) {
                e.printStackTrace();
            }
            throw new RuntimeException(errorMessage);
        }

        RequestResult<T> result = response.body();
        if( result.isError() ) {
            throw new RuntimeException(result.getErrorMessage());
        }

        // May be null; callers decide what a null payload means.
        return result.getResult();
    }
}
