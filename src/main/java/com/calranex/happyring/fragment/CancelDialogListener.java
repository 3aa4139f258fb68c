/*
 * Handles the "no" button of the clear-history dialog that SearchFragment builds: it only cancels
 * the dialog, so stored history stays.
 */
package com.calranex.happyring.fragment;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
    
    final SearchFragment fragment;

    CancelDialogListener(SearchFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();            
    }
    
}
