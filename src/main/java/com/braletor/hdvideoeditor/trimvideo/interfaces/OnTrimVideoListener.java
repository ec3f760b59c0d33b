/*
 * Callback pair: one for cancelling, one that receives a result Uri.
 */
package com.braletor.hdvideoeditor.trimvideo.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void cancelAction();

    void getResult(Uri uri);
}
