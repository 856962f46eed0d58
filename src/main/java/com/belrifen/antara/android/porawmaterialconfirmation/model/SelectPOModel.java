/*
 * Fetches a production order by its string id from the remote web service and publishes it on a
 * LiveData. requestProductionOrder runs the call inside a Runnable given to Do.later, unwraps it
 * with ResponseExtractor.validated and posts either the order or a new ProductionOrderView whose
 * error field holds a code: ORDEM_PRODUCAO_NAO_ENCONTRADA when the reply carries no result,
 * ERRO_INESPERADO on any exception.
 */
package com.belrifen.antara.android.porawmaterialconfirmation.model;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import antara.systemhaus.com.base.request.retrofit.BaseUrlProvider;
import antara.systemhaus.com.base.request.retrofit.RequestResult;
import antara.systemhaus.com.base.request.retrofit.ServiceFactory;
import antara.systemhaus.com.base.util.task.Do;

import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialWebService;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.ProductionOrderView;
import com.belrifen.antara.android.porawmaterialconfirmation.request.ResponseExtractor;

import retrofit2.Call;

public class SelectPOModel extends AndroidViewModel {

    /**
     * Each requestProductionOrder call posts exactly one value here; with postValue, a later post
     * made before delivery replaces the earlier one.
     */
    private final MutableLiveData<ProductionOrderView> productionOrderData = new MutableLiveData<>();

    private final PORawMaterialWebService poRawMaterialWebService;

    public SelectPOModel(@NonNull Application application) {
        super(application);

        poRawMaterialWebService = ServiceFactory
                .get(BaseUrlProvider.get(application))
                .create(PORawMaterialWebService.class);
    }

    public void requestProductionOrder(final String  id){
        Do.later(new Runnable() {
            @Override
            public void run() {
                try {
                    Call<RequestResult<ProductionOrderView>> call =  poRawMaterialWebService.getPO(id);
                    // Throws for a missing response, a non-2xx status or a server-flagged error,
                    // all of which land in the catch below.
                    ProductionOrderView data = ResponseExtractor.validated(call.execute());
                    if(data==null) {
                        data = new ProductionOrderView();
                        data.setError("ORDEM_PRODUCAO_NAO_ENCONTRADA");
                    }
                    productionOrderData.postValue(data);
                } catch (Exception e) {
                    e.printStackTrace();

                    ProductionOrderView data = new ProductionOrderView();
                    data.setError("ERRO_INESPERADO");
                    productionOrderData.postValue(data);
                }
            }
        });
    }

    /**
     * Exposed as read-only LiveData so observers cannot post into it.
     */
    public LiveData<ProductionOrderView> getProductionOrderData(){
        return productionOrderData;
    }
}
