// Stands in for the phone's camera app: answers an activity's ACTION_VIDEO_CAPTURE with a short recorded clip.
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class Camera {

    /** Records a 2 s clip (320x240 H.264 with an AAC tone) into the file behind the capture's EXTRA_OUTPUT and returns RESULT_OK. */
    public static Uri record(Activity activity) {
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File clip = Media.fileOf(activity, output);
        Media.run("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", clip.getPath());
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().setData(output));
        return output;
    }
}
