/*
 * Lets the user enter a production order ID, query it through SelectPOModel, review its details,
 * and start volume confirmation for it. The query result arrives through LiveData. An order
 * already confirmed first asks whether to confirm it again; any other order is displayed right
 * away. updateUI is the one place that stores the current order, fills every label, enables
 * confirmation and shows errors, so passing a new empty ProductionOrderView clears the form.
 * Returning from InformVolumesActivity or pressing cancel clears the form the same way.
 */
package com.belrifen.antara.android.porawmaterialconfirmation;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import antara.systemhaus.com.base.component.ActionBarActivity;
import antara.systemhaus.com.base.util.StringUtils;

import com.belrifen.antara.android.porawmaterialconfirmation.domain.ProductionOrderView;
import com.belrifen.antara.android.porawmaterialconfirmation.model.SelectPOModel;

public class SelectPOActivity extends ActionBarActivity {

    public static String EXTRA_PRODUCTION_ORDER_ID = "ProductionOrderId";
    private SelectPOModel model;
    private Button btnQueryPO;
    private Button btnConfirmPO;
    private Button btnCancelPOConfirmation;
    private boolean searchingPO;

    private TextView tfProductionOrderId;
    private TextView tfProductionOrder;
    private TextView tfProduct;
    private TextView tfCustomer;
    private TextView tfQty;
    private TextView tfUnity;
    private TextView tfManagerialQty;
    private TextView tfManagerialUnity;
    /**
     * The order last passed to updateUI; actionConfirmPO sends it to InformVolumesActivity.
     */
    private ProductionOrderView productionOrderView;

    @Override
    protected void initialize() {
        initModels();
        initComponents();
        initListeners();

        // Puts the cursor in the ID field so an order can be typed or scanned at once.
        tfProductionOrderId.requestFocus();
    }

    private void initModels() {
        this.model = ViewModelProviders.of( this ).get( SelectPOModel.class );
    }

    private void initComponents() {
        this.tfProductionOrderId = findViewById( R.id.tfProductionOrderID );
        this.btnQueryPO = findViewById( R.id.btnQueryPO);
        this.tfProductionOrder = findViewById( R.id.tfProductionOrder );
        this.tfProduct = findViewById( R.id.tfProduct );
        this.tfCustomer = findViewById( R.id.tfCustomer );
        this.tfQty = findViewById( R.id.tfQty );
        this.tfManagerialQty = findViewById( R.id.tfManagerialQty );
        this.tfUnity = findViewById( R.id.tfUnity );
        this.tfManagerialUnity = findViewById( R.id.tfManagerialUnity );
        this.btnConfirmPO = findViewById( R.id.btnConfirmPO );
        this.btnCancelPOConfirmation = findViewById( R.id.btnCancelPOConfirmation );
    }

    private void initListeners() {
        tfProductionOrderId.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // Same Done handling as the volume screen: hide the keyboard, then run the query
                // through the button.
                if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                    // hide keyboard
                    InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService( Context.INPUT_METHOD_SERVICE );
                    inputManager.hideSoftInputFromWindow( tfProductionOrderId.getWindowToken(), 0 );
                    //Trigger query
                    btnQueryPO.performClick();

                    return true;
                }
                return false;
            }
        } );

        model.getProductionOrderData().observe( this, new Observer<ProductionOrderView>() {
            @Override
            public void onChanged( @Nullable ProductionOrderView productionOrderView ) {

                // This observer has no request flag, so a value the model already holds is shown
                // again whenever observing starts.
                setShowProgress( false );

                // For an already confirmed order, the form is updated only after the user answers
                // the dialog.
                if ( productionOrderView.isAlreadyConfirmed()) {
                    checkIfConfirmProductionOrderAgain( productionOrderView );
                    return;
                }

                updateUI( productionOrderView );
            }
        } );
    }

    private void checkIfConfirmProductionOrderAgain( final ProductionOrderView poView ) {

        DialogInterface.OnClickListener dialogClickListener =  new DialogInterface.OnClickListener() {
            @Override
            public void onClick( DialogInterface dialog, int which ) {
                // The negative button and any other button clear the form with an empty
                // ProductionOrderView.
                switch ( which ) {
                    case DialogInterface.BUTTON_POSITIVE:
                        updateUI( poView );
                        break;
                    default:
                        updateUI( new ProductionOrderView() );
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        builder.setMessage( translate( "OP_JA_CONFERIDA_CONFERIR_NOVAMENTE" ) )
                .setPositiveButton( translate( "SIM" ), dialogClickListener )
                .setNegativeButton( translate( "NAO" ), dialogClickListener )
                .show();
    }

    private void updateUI( ProductionOrderView productionOrderView ) {
        this.productionOrderView = productionOrderView;
        // Clears the input so the next order ID can be entered.
        this.tfProductionOrderId.setText( null );
        this.tfProductionOrder.setText( productionOrderView.getNumber() );
        this.tfProduct.setText( productionOrderView.getProduct() );
        this.tfCustomer.setText( productionOrderView.getCustomer() );
        // "%.0f" drops decimals, so 12.6 shows as "13". The managerial quantity keeps two
        // decimals, and a null quantity shows as 0.
        this.tfQty.setText( String.format( "%.0f", productionOrderView.getQty() != null ? productionOrderView.getQty() : 0.0 ) );
        this.tfManagerialQty.setText( String.format( "%.02f", productionOrderView.getManagerialQty() != null ? productionOrderView.getManagerialQty() : 0.0 ) );
        this.tfUnity.setText( productionOrderView.getUnity() );
        this.tfManagerialUnity.setText( productionOrderView.getManagerialUnity() );
        // Confirmation is allowed only for an order that has an id, so a cleared view keeps the
        // button disabled as long as its id is null.
        this.btnConfirmPO.setEnabled( productionOrderView.getId() != null );

        // Focus is requested after the pending UI work, so it lands on the ID field once the
        // labels are updated.
        this.tfProductionOrderId.post( new Runnable() {
            @Override
            public void run() {
                SelectPOActivity.this.tfProductionOrderId.requestFocus();
            }
        } );

        // Any error from the query is shown after the fields are filled.
        if ( productionOrderView.getError() != null )
            processNotification( translate( productionOrderView.getError() ) );
    }

    @Override
    public int getLayout() {
        return R.layout.activity_select_po;
    }

    /**
     * Reads the same view as tfProductionOrderId. Blank input is ignored, and the confirm button
     * stays disabled until updateUI re-enables it for an order with an id.
     */
    public void actionQueryPO( View v ) {
        String productionOrderId = ( (EditText) findViewById( R.id.tfProductionOrderID ) ).getText().toString();

        if (StringUtils.isBlank( productionOrderId ))
            return;

        setShowProgress( true );
        this.btnConfirmPO.setEnabled( false );

        model.requestProductionOrder( productionOrderId );
        searchingPO = true;
    }

    public void actionConfirmPO( View v ) {
        Intent intent = new Intent( this, InformVolumesActivity.class );
        intent.putExtra( InformVolumesActivity.EXTRA_PRODUCTION_ORDER_VIEW, this.productionOrderView );
        // Request code 0 is the value that onActivityResult checks to clear the form on return.
        startActivityForResult( intent, 0 );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Clears the form whatever the result code, so a new order must be queried after each
        // confirmation.
        if (requestCode == 0)
            updateUI( new ProductionOrderView() );
    }

    public void actionCancel( View view ) {
        updateUI( new ProductionOrderView() );
    }
}
