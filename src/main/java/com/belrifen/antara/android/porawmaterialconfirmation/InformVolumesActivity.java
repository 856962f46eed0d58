/*
 * Screen where the operator scans volume IDs against the production order received in the intent,
 * collects them in a list and finally submits the order. Each ID confirmed by keyboard Done or by
 * the button goes to InformVolumesModel. The LiveData answer is checked for an error, a duplicate
 * or a missing link to the order, then added to the list adapter, and the totals are refreshed.
 * Finishing asks for confirmation, requests the model to finish, and shows a result dialog whose
 * OK closes the screen. The searchingVolume and finishing flags let each observer act only on
 * answers that follow a request made here, since LiveData hands its latest value to a newly
 * registered observer.
 */
package com.belrifen.antara.android.porawmaterialconfirmation;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import antara.systemhaus.com.base.component.ActionBarActivity;

import com.belrifen.antara.android.porawmaterialconfirmation.components.VolumeListAdapter;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.PORawMaterialConfirmationResponse;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.ProductionOrderView;
import com.belrifen.antara.android.porawmaterialconfirmation.domain.VolumeView;
import com.belrifen.antara.android.porawmaterialconfirmation.model.InformVolumesModel;

public class InformVolumesActivity extends ActionBarActivity {

    /**
     * SelectPOActivity puts a Serializable ProductionOrderView under this key before starting this
     * screen.
     */
    public static final String EXTRA_PRODUCTION_ORDER_VIEW = "ProductionOrderOrderView";
    private InformVolumesModel model;
    private Button btnSelectVolume;
    private EditText tfVolumeID;
    private ListView volumesListView;
    /**
     * Set by actionSelectVolume just before the request and cleared when the answer is handled, so
     * stale deliveries are ignored.
     */
    private boolean searchingVolume = false;
    private ProductionOrderView productionOrderView;
    private TextView tfVolumesTotalQty;
    private TextView tfVolumesTotalManagerialQty;
    private TextView tfPOQty;
    private TextView tfPOManagerialQty;
    private TextView tfProductionOrder;

    /**
     * Set only after the user confirms finishing, and cleared when the finish answer arrives.
     */
    private boolean finishing = false;

    /**
     * Order matters: initComponents loads productionOrderView from the intent, and both the
     * listeners and the refresh below use it.
     */
    @Override
    protected void initialize() {
        initModels();
        initComponents();
        initListeners();

        // Recomputes the totals on the order object only; the total labels are not written until
        // updateSummary runs after the first volume is added.
        productionOrderView.refreshVolumesQty();
        tfVolumeID.requestFocus();
    }

    private void initModels() {
        this.model = ViewModelProviders.of( this ).get( InformVolumesModel.class );
    }

    private void initComponents() {
        // The screen needs this extra, because productionOrderView is dereferenced a few lines
        // below.
        this.productionOrderView = (ProductionOrderView)getIntent().getSerializableExtra( EXTRA_PRODUCTION_ORDER_VIEW );
        this.tfVolumeID = findViewById( R.id.tfVolumeID );
        this.btnSelectVolume = findViewById( R.id.btnSelectVolume );
        this.volumesListView = findViewById( R.id.volumesListView );

        VolumeListAdapter volumeListAdapter = new VolumeListAdapter( this, productionOrderView.getVolumes() );
        volumesListView.setAdapter( volumeListAdapter );

        this.tfProductionOrder = findViewById( R.id.tfProductionOrder );
        this.tfProductionOrder.setText(String.format("%s: %s", translate("ORDEM_PRODUCAO"), productionOrderView.getNumber()));
        this.tfPOQty = findViewById( R.id.tfPOQty );
        // "%10.02f" right-aligns two decimals in a width of 10. For example, 1234.5 with unit KG
        // gives "   1234.50 KG".
        this.tfPOQty.setText( String.format( "%10.02f %s",  productionOrderView.getQty(), productionOrderView.getUnity() ) );
        this.tfPOManagerialQty = findViewById( R.id.tfPOManagerialQty );
        this.tfPOManagerialQty.setText( String.format( "%10.02f %s", productionOrderView.getManagerialQty(), productionOrderView.getManagerialUnity() ) );
        this.tfVolumesTotalQty = findViewById( R.id.tfVolumesTotalQty );
        this.tfVolumesTotalManagerialQty = findViewById( R.id.tfVolumesTotalManagerialQty );
    }

    private void initListeners() {
        tfVolumeID.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // Only the Done action is consumed by returning true; any other action returns
                // false, so its default handling still runs.
                if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                    // hide keyboard
                    InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                    inputManager.hideSoftInputFromWindow( tfVolumeID.getWindowToken(), 0 );
                    
                    //Trigger query
                    btnSelectVolume.performClick();

                    return true;
                }
                return false;
            }
        } );

        model.getVolumeData().observe( this, new Observer<VolumeView>() {
            @Override
            public void onChanged( @Nullable VolumeView volumeView ) {

                // Progress is hidden on every delivery, including ones that the guard below
                // ignores.
                setShowProgress( false );

                // Without the searchingVolume check, a value replayed when observing starts would
                // be added to the list again.
                if ( searchingVolume && volumeView != null ) {

                    searchingVolume = false;

                    if ( volumeView.getError() != null ) {
                        processNotification( translate( volumeView.getError() ) );
                    } else {
                        // Duplicate is checked first, so a duplicated volume that is also unlinked
                        // is marked only as a duplicate. The volume is added to the list in either
                        // case.
                        if ( productionOrderView.isVolumeAlreadyInformed( volumeView.getId() ) ) {
                            //Duplicated volume
                            volumeView.setNonConformity( "VOLUME_INFORMADO_EM_DUPLICIDADE" );
                        } else if ( !volumeView.isLinkedToPO() ) {
                            //Not linked volume
                            volumeView.setNonConformity( "VOLUME_NAO_VINCULADO_A_OP" );
                        }

                        VolumeListAdapter adapter = (VolumeListAdapter) volumesListView.getAdapter();

                        adapter.add( volumeView );

                        updateSummary();

                        if ( volumeView.getNonConformity() != null )
                            processNotification( translate( volumeView.getNonConformity() ) );
                    }
                }

                // Posting the focus request makes it run after the current UI update, so the
                // cursor returns to the ID field for the next scan.
                InformVolumesActivity.this.tfVolumeID.post( new Runnable() {
                    @Override
                    public void run() {
                        InformVolumesActivity.this.tfVolumeID.requestFocus();
                    }
                } );
            }
        } );

        model.getFinishData().observe( this, new Observer<PORawMaterialConfirmationResponse>() {
            @Override
            public void onChanged( @Nullable PORawMaterialConfirmationResponse response ) {

                setShowProgress( false );

                // Ignores any finish answer that was not requested after confirmation in
                // actionFinish.
                if ( !finishing )
                    return;

                finishing = false;

                if ( response.getError() != null ) {
                    processNotification( translate( response.getError() ) );
                } else {

                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick( DialogInterface dialog, int which ) {
                            // Only the OK button closes the screen. SelectPOActivity then receives
                            // request code 0 and clears its form.
                            if ( which == DialogInterface.BUTTON_POSITIVE ) {
                                finish();
                            }
                        }
                    };

                    String message = createResultMessage( response );

                    AlertDialog.Builder builder = new AlertDialog.Builder( InformVolumesActivity.this );
                    builder.setMessage( message )
                            .setPositiveButton( translate( "OK" ), dialogClickListener )
                            .show();

                }

            }
        } );
    }

    /**
     * Returns the translated success text alone, or a heading followed by one "-" line per flagged
     * issue. For example, duplicity plus a non-linked volume gives "heading:\n\n-duplicate\n-not
     * linked".
     */
    private String createResultMessage( PORawMaterialConfirmationResponse response ) {
        StringBuilder message = new StringBuilder();

        if (!response.hasErrors()) {
            message.append( translate( "OP_CONFERIDA_CORRETAMENTE" ) );
        } else {
            message.append( translate( "OP_CONFERIDA_COM_DIVERGENCIAS" ) );
            message.append(":\n");

            if (response.isDuplicityExists()) {
                message.append( "\n" );
                message.append( "-" );
                message.append( translate( "VOLUME_INFORMADO_EM_DUPLICIDADE" ) );
            }

            if (response.isNonConfirmedVolumeExists()) {

                // In this branch the message already holds the heading, so the check always passes
                // and each item starts on a new line.
                if ( message.length() > 0 ) {
                    message.append( "\n" );
                }

                message.append( "-" );
                message.append( translate( "NAO_CONFIRMADOS_TODOS_VOLUMES" ) );
            }

            if (response.isNonLinkedVolumeExists()) {

                if ( message.length() > 0 ) {
                    message.append( "\n" );
                }

                message.append( "-" );
                message.append( translate( "VOLUME_NAO_VINCULADO_A_OP" ) );
            }
        }

        return message.toString();
    }

    /**
     * Recomputes the totals and then displays them; a null total is shown as 0.00.
     */
    private void updateSummary() {
        productionOrderView.refreshVolumesQty();
        this.tfVolumesTotalQty.setText( String.format( "%10.02f", productionOrderView.getVolumesTotalQty() != null ? productionOrderView.getVolumesTotalQty() : 0.0 ) );
        this.tfVolumesTotalManagerialQty.setText( String.format( "%10.02f", productionOrderView.getVolumesTotalManagerialQty() != null ? productionOrderView.getVolumesTotalManagerialQty() : 0.0 ) );
    }


    @Override
    public int getLayout() {
        return R.layout.activity_inform_volumes;
    }

    /**
     * Empty input is ignored. The flag is set before the request so the observer accepts the
     * answer, and the field is cleared after volumeId has been read.
     */
    public void actionSelectVolume( View v ) {
        if (tfVolumeID.getText().length() == 0)
            return;

        Integer productionOrderId = productionOrderView.getId();
        String volumeId = tfVolumeID.getText().toString();
        searchingVolume = true;
        setShowProgress( true );
        model.requestVolumeData( productionOrderId, volumeId );
        tfVolumeID.setText( null );
    }

    /**
     * One listener serves both buttons; only the positive button starts the finish request.
     */
    public void actionFinish( View v ) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                if ( which == DialogInterface.BUTTON_POSITIVE ) {
                    setShowProgress( true );
                    // Set before the request so the finish observer accepts the response.
                    finishing = true;
                    model.requestFinish( productionOrderView );
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage( translate( "VOCE_TEM_CERTEZA_QUE_DESEJA_FINALIZAR_ESTE_REGISTRO" ) )
                .setPositiveButton( translate( "SIM" ), dialogClickListener )
                .setNegativeButton( translate( "NAO" ), dialogClickListener )
                .show();

    }
}
