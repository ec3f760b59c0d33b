// Stands in for the phone's VideoView player: a clip set on it reports its real length, read with ffprobe.
package device;

import android.net.Uri;
import android.widget.VideoView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

@Implements(VideoView.class)
public class ShadowVideo extends ShadowVideoView {

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        Integer duration = Media.durationOf(RuntimeEnvironment.getApplication(), uri);
        setDuration(duration == null ? 0 : duration);
    }
}
