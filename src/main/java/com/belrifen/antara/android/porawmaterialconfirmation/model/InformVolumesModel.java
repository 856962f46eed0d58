/*
 * Looks up a volume for a production order and submits the order's confirmation through the remote
 * web service, publishing each outcome on its own LiveData. Each request method builds a request
 * object, runs the Retrofit call synchronously inside a Runnable handed to Do.later, unwraps it
 * with ResponseExtractor.validated and posts either the result or a fresh object carrying an error
 * code. Observers tell failure from success by that error field rather than by an exception. Any
 * exception, including those validated throws for HTTP or server-side errors, becomes the
 * ERRO_INESPERADO code.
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
import antara.systemhaus.com.base.util.UsuarioSession;
import antara.systemhaus.com.base.util.task.Do;

import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialConfirmationRequest;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialConfirmationResponse;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialWebService;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.ProductionOrderView;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.VolumeRequest;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.VolumeView;
import com.belrifen.antara.android.porawmaterialconfirmation.request.ResponseExtractor;

import retrofit2.Call;

public class InformVolumesModel extends AndroidViewModel {

    /**
     * Receives one VolumeView per requestVolumeData call; because postValue is used, a second post
     * made before delivery replaces the first.
     */
    private final MutableLiveData<VolumeView> volumeData;
    private final MutableLiveData<PORawMaterialConfirmationResponse> finishData;

    private PORawMaterialWebService poRawMaterialWebService;

    public InformVolumesModel(@NonNull Application application) {
        super(application);

        // Built once per ViewModel and shared by both request methods.
        poRawMaterialWebService = ServiceFactory
                .get(BaseUrlProvider.get(application))
                .create(PORawMaterialWebService.class);

        volumeData = new MutableLiveData<>();
        finishData = new MutableLiveData<>();
    }

    public void requestVolumeData(final Integer productionOrderId, final String volumeId){
        Do.later(new Runnable() {
            @Override
            public void run() {
                try {
                    VolumeRequest request = new VolumeRequest();
                    request.setProductionOrderId(productionOrderId);
                    request.setVolumeId(volumeId);

                    Call<RequestResult<VolumeView>> call = poRawMaterialWebService.getVolume(request);

                    VolumeView data = ResponseExtractor.validated(call.execute());
                    // A successful reply with no result is reported as VOLUME_INVALIDO, so
                    // observers receive a non-null VolumeView on every path.
                    if(data==null) {
                        data = new VolumeView();
                        data.setError("VOLUME_INVALIDO");
                    }
                    volumeData.postValue(data);
                } catch (Exception e) {
                    e.printStackTrace();
                    VolumeView data = new VolumeView();
                    data.setError("ERRO_INESPERADO");
                    volumeData.postValue(data);
                }
            }
        });
    }

    public LiveData<VolumeView> getVolumeData(){
        return volumeData;
    }

    public void requestFinish(final ProductionOrderView productionOrderView) {
        Do.later(new Runnable() {
            @Override
            public void run() {
                try {
                    PORawMaterialConfirmationRequest request = new PORawMaterialConfirmationRequest(productionOrderView);
                    // The user name is read from the session when the Runnable executes, not when
                    // requestFinish was called.
                    request.setUserName(UsuarioSession.getInstance().getUserName());
                    Call<RequestResult<PORawMaterialConfirmationResponse>> call = poRawMaterialWebService.finish(request);
                    PORawMaterialConfirmationResponse response = ResponseExtractor.validated(call.execute());
                    // Unlike requestVolumeData, a null result is posted as is, so observers of
                    // finishData must handle null.
                    finishData.postValue(response);
                } catch (Exception e) {
                    e.printStackTrace();

                    PORawMaterialConfirmationResponse data = new PORawMaterialConfirmationResponse();
                    data.setError("ERRO_INESPERADO");
                    finishData.postValue(data);
                }
            }
        });
    }

    /**
     * Returns the mutable type, so callers can also post to this stream, unlike getVolumeData.
     */
    public MutableLiveData<PORawMaterialConfirmationResponse> getFinishData(){
        return finishData;
    }

}
