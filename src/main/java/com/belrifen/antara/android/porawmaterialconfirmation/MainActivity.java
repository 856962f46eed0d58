/*
 * Launcher screen. It sets the program code and title in ProgramaUtil's static fields and opens
 * LoginActivity at once. When any screen started with REQUEST_PO returns, actionSelectPO opens
 * SelectPOActivity if the session is logged in, otherwise it starts login again. The settings menu
 * opens PreferencesActivity under a different request code, so returning from it does not trigger
 * order selection.
 */
package com.belrifen.antara.android.porawmaterialconfirmation;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import antara.systemhaus.com.base.LoginActivity;
import antara.systemhaus.com.base.PreferencesActivity;
import antara.systemhaus.com.base.component.ActionBarActivity;
import antara.systemhaus.com.base.util.ProgramaUtil;
import antara.systemhaus.com.base.util.UsuarioSession;

import java.util.Locale;

public class MainActivity extends ActionBarActivity {

    private static final int REQUEST_PREFERENCES = 1;
    private static final int REQUEST_PO = 2;

    @Override
    protected void initialize() {
        // Both static values are assigned before LoginActivity is started.
        ProgramaUtil.CDPROGRAMA = "2103";
        ProgramaUtil.TITLE = getResources().getString( R.string.ABREV_2103_PO_RAW_MATERIAL_CONFIRMATION );

        // Gives LoginActivity the device's default locale before it starts.
        LoginActivity.locale = Locale.getDefault();
        startActivityForResult( new Intent( this, LoginActivity.class ), REQUEST_PO );
    }

    /**
     * Usado para inflar o menu superior da tela, inflando o menu de login.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate( R.menu.login, menu );
        return true;
    }

    /**
     * Método usado ao clicar no menu superior, abrindo as opções de Settings.
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        // Handle item selection
        switch ( item.getItemId() ) {
            case R.id.settings:
                startActivityForResult( new Intent( this, PreferencesActivity.class ), REQUEST_PREFERENCES );
                return true;
        }
        // Returns true for any item, so items without a case are also reported as handled.
        return true;
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // resultCode is not checked; the login state held by UsuarioSession decides the next step.
        if(requestCode == REQUEST_PO) {
            actionSelectPO();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * The View parameter lets this serve as a click handler; it delegates to the private overload.
     */
    public void actionSelectPO( View view ) {
        actionSelectPO();
    }

    private void actionSelectPO() {
        // When not logged in, login is started again under REQUEST_PO, so its return comes back
        // through onActivityResult to this method.
        if(!UsuarioSession.getInstance().isLogged()) {
            startActivityForResult( new Intent( this, LoginActivity.class ), REQUEST_PO );
            return;
        }

        startActivity( new Intent( this, SelectPOActivity.class ) );
    }
}
