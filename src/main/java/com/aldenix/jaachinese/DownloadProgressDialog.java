/*
 * A dialog with no title and a fixed layout, showing a message and a progress bar that setProgress
 * updates. The back key and outside touches do not close it. Tapping the bar dismisses the dialog
 * and then calls the DownloadCancelListener passed in at construction.
 */
package com.aldenix.jaachinese;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class DownloadProgressDialog extends Dialog implements
        android.view.View.OnClickListener {

    private TextView messageText = null;
    DownloadCancelListener cancelListener;
    private ProgressBar progressBar = null;

    public DownloadProgressDialog(Context context,
                                  DownloadCancelListener cancelListener) {
        super(context);
        this.cancelListener = cancelListener;
        initViews();
    }


    /**
     * Runs from the constructor. requestWindowFeature must come before setContentView, and both
     * views must be found before setProgress is first called.
     */
    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        messageText = (TextView) findViewById(R.id.tv_download_dialog);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_download_dialog);
        progressBar.setOnClickListener(this);
    }

    public void setProgress(String message, float progress) {
        messageText.setText(message);
        progressBar.setProgress(progress);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.progress_bar_download_dialog) {
            // Dismisses first, then notifies. cancelListener is called unconditionally, so the
            // constructor argument must be non-null.
            dismiss();
            cancelListener.cancel();
        }
    }

}
