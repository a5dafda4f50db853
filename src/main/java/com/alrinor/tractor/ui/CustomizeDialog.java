/*
 * Builds a title-less dialog from the statusdialog layout in which both the OK and the cancel
 * button just dismiss it. okbutton is kept as a field, so code holding the dialog can give it
 * another click listener.
 */
package com.alrinor.tractor.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class CustomizeDialog extends Dialog {
	Button okbutton;
    String addStr[];    
      public CustomizeDialog(Context context) {
       super(context);
       // Window features have to be requested before setContentView adds content, otherwise
       // Android throws.
       requestWindowFeature(Window.FEATURE_NO_TITLE);
         setContentView(R.layout.statusdialog);
         okbutton = (Button) findViewById(R.id.statusdialog_okbutton);
         Button cancelButton = (Button) findViewById(R.id.statusdialog_cancelbutton);
         cancelButton.setOnClickListener(new View.OnClickListener() {
         	
         	@Override
         	public void onClick(View v) {
         		
                 dismiss();
         	}
         });
         okbutton.setOnClickListener(new View.OnClickListener() {
  			
  			@Override
  			public void onClick(View v) {
  				dismiss();
  			}
  		});
      }   
}
