package com.fenrilio.qshop.dialog;

import android.content.Context;
import android.view.View;

import com.fenrilio.qshop.R;

/**
 * Asks where a picture comes from: camera, album, or cancel. Each button dismisses the dialog.
 */
public abstract class PicurlDialog extends QSDialog implements View.OnClickListener {

    public PicurlDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_picurl);
        findViewById(R.id.picurl_camera).setOnClickListener(this);
        findViewById(R.id.picurl_album).setOnClickListener(this);
        findViewById(R.id.picurl_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        switch (v.getId()) {
            case R.id.picurl_camera:
                onCamera();
                break;
            case R.id.picurl_album:
                onAlbum();
                break;
        }
    }

    protected abstract void onCamera();

    protected abstract void onAlbum();
}
