/*
 * Shows an indeterminate, title-less "Loading..." dialog and returns it so the caller can cancel
 * it.
 */
package com.alrinor.tractor.ui;

import android.app.ProgressDialog;
import android.content.Context;

public class AllConstants {
	public ProgressDialog showProgressDialog(Context context) {
		return ProgressDialog.show(context, "", "Loading...", true);
	}
}
