/*
 * Stand-in for androidx.activity.result.contract.ActivityResultContracts (androidx activity, served
 * only as an AAR): PickVisualMedia asks the system picker for an image (ACTION_PICK) and returns the
 * picked Uri, or null when nothing was picked.
 */
package androidx.activity.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.activity.result.PickVisualMediaRequest;

public final class ActivityResultContracts {

    public static class PickVisualMedia extends ActivityResultContract<PickVisualMediaRequest, Uri> {

        public static boolean isPhotoPickerAvailable(Context context) {
            return Build.VERSION.SDK_INT >= 33;
        }

        @Override
        public Intent createIntent(Context context, PickVisualMediaRequest input) {
            return new Intent(Intent.ACTION_PICK).setType(input.getMediaType().mimeType());
        }

        @Override
        public Uri parseResult(int resultCode, Intent intent) {
            return resultCode == Activity.RESULT_OK && intent != null ? intent.getData() : null;
        }

        public interface VisualMediaType {
            String mimeType();
        }

        public static final class ImageOnly implements VisualMediaType {

            public static final ImageOnly INSTANCE = new ImageOnly();

            private ImageOnly() {
            }

            @Override
            public String mimeType() {
                return "image/*";
            }
        }
    }
}
