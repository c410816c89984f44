/*
 * Shows a title-less dialog for naming a boundary, prefilled from the boundary's current label,
 * and wires its Save button to BoundarySaveListener. That listener reads the fields boundary and
 * listener directly, so they must be set before Save is pressed: boundary through the two-argument
 * constructor and listener through setListener. The fragment is retained across configuration
 * changes, so these fields survive a rotation.
 */
package com.obromex.ubi.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.obromex.dd.networking.model.DirectionFilter;
import com.obromex.telkomsel.R;

public class BoundaryNameDialog extends DialogFragment {
	/**
	 * Number shown in the default name when the boundary has no label yet.
	 */
	int boundaryIndex;
	DirectionFilter boundary;
	
	/**
	 * Optional, because the save listener checks it for null before calling it.
	 */
	NameListener listener;

	public void setListener(NameListener listener)
	{
		this.listener = listener;
	}

	public BoundaryNameDialog(){

	}
    @SuppressLint("ValidFragment")
	public BoundaryNameDialog(DirectionFilter boundary, int boundaryIndex)
	{
		this.boundary = boundary;
		this.boundaryIndex = boundaryIndex;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // A retained instance keeps boundary, boundaryIndex and listener across a configuration
        // change.
        this.setRetainInstance(true);
    }
    
    @SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState)
    {

     // request a window without the title
        View v = inflater.inflate(R.layout.dialog_boundary_name, null);
        Dialog dia = getDialog();
        // The no-title feature is requested here because the fragment's view has not yet been put
        // into the dialog window.
        dia.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches leave the dialog open, so it closes through Save's
        // dismiss.
        dia.setCancelable(false);
        dia.setCanceledOnTouchOutside(false);
        final Button btnSave = (Button) v.findViewById(R.id.btnSave);
        final EditText name = (EditText) v.findViewById(R.id.name);
        // An empty label falls back to a numbered default. For example, label "" with index 3
        // shows "Boundary 3", while label "Home" shows "Home".
        name.setText(!boundary.getLabel().equalsIgnoreCase("") ? boundary.getLabel() : "Boundary " + boundaryIndex);
        
        btnSave.setOnClickListener(new BoundarySaveListener(this, name, dia));
        
        return v;
    }
}
