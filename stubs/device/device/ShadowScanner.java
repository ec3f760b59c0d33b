// Stands in for the phone's media scanner: MediaScannerConnection.scanFile answers each path with its media-store URI.
package device;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowScanner {

    @Implementation
    protected static void scanFile(Context context, final String[] paths, String[] mimeTypes,
                                   final MediaScannerConnection.OnScanCompletedListener callback) {
        // Nothing is scanned and mimeTypes is ignored; each URI comes from
        // MediaStoreProvider.uriOf.
        new Handler(Looper.getMainLooper()).post(() -> {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, MediaStoreProvider.uriOf(new File(path)));
                }
            }
        });
    }
}
